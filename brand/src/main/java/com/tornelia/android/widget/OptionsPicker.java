package com.tornelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * Pop-up list of options. Tapping a row passes that row's text to the listener.
 */
public class OptionsPicker extends RelativeLayout
{
	private View rootView;
	private IceThemeUtils themeUtils = new IceThemeUtils();
	private Context context;
	private ListView listView;
	
	// Click handler
	OnOptionSelectedListener listener;
	
	// Constructor for code behind initialization
	public OptionsPicker(Context context)
	{
		super(context);
		this.context = context;

		initView();
	}
	
	public OptionsPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		
		initView();
	}
	
	/**
	 * A negative selectedItem sets the adapter only, with no row checked or scrolled to. The
	 * adapter is set first so the position refers to its rows.
	 */
	public final void setItems(BaseAdapter adapter, int selectedItem)
	{
		listView.setAdapter(adapter);
		
		if(selectedItem >= 0)
		{
			listView.setItemChecked(selectedItem, true);
			listView.smoothScrollToPosition(selectedItem);
		}
	}
	
	/**
	 * Inflated with no parent and then added. The root's layout_ attributes from XML are not
	 * applied.
	 */
	private void initView()
	{
		// Inflate the view from the layout resource
		rootView = inflate(context, R.layout.options_picker_layout, null);
		this.rootView.setBackgroundDrawable(themeUtils.getDialogBackground(context));
		
		listView = (ListView) rootView.findViewById(R.id.optionspicker_items);
		listView.setSelector(themeUtils.getListSelector(context));

		// Listen to the onItemClick event of the listview so that we can
		// pass the chosen option on
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			/**
			 * Invoked when an item is clicked in the listview. Passes the
			 * chosen option to the listener
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// The item is cast to String, so the adapter's items must be Strings; otherwise a
				// ClassCastException is thrown here.
				if(listener != null)
				{
					// Send the option via callback
					listener.onOptionSelected((String) parent.getItemAtPosition(pos));
				}
			}
		});

		// Add the view to this completed layout
		addView(rootView);
	}

	/**
	 * Measured size is always the spec sizes, whatever the spec mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Report the size given by the parent's measure specs
		setMeasuredDimension(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}
	
    // Sets the listener
	public void setOnOptionSelectedListenerListener(OnOptionSelectedListener listener)
	{
		// Replaces any earlier listener; null stops callbacks.
		this.listener = listener;
	}

	/**
	 * Told the text of the tapped row.
	 */
	public interface OnOptionSelectedListener
	{
		void onOptionSelected(String option);
	}
}
