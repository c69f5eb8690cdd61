/*
 * Gives adapters a shared theme helper and a list of views whose premium decoration can be shown
 * or hidden together. setPremiumDecorationHidden posts its work to the UI thread, so context must
 * be an Activity.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIceAdapter extends BaseAdapter
{
	public BaseIceAdapter()
	{
		views = new ArrayList<View>();
		themeUtils = new IceThemeUtils();
	}

	protected List<View> views;
	protected Context context;
	protected IceThemeUtils themeUtils;

	public final void setPremiumDecorationHidden(final boolean hidden)
	{
		((Activity) context).runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Show or hide nags
				for (View view : views)
				{
					// Hiding clears the activated state and makes the decoration child fully
					// transparent; showing reverses both. Each view in the list must contain that
					// child.
					if (hidden)
					{
						view.setActivated(false);
						view.findViewById(R.id.menuItemPremiumDecoration).setAlpha(0f);
					}
					else
					{
						view.setActivated(true);
						view.findViewById(R.id.menuItemPremiumDecoration).setAlpha(1f);
					}
				}
			}
		});
	}
}
