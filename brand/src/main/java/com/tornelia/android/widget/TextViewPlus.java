/*
 * TextView that, when inflated from XML, loads the typeface named by the custom_font attribute
 * from the app's assets; loadTypeface is public, so other code can change the font later.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class TextViewPlus extends TextView
{
	public TextViewPlus(Context context)
	{
		super(context);
	}

	public TextViewPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyCustomAttributes(context, attrs);
	}

	public TextViewPlus(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyCustomAttributes(context, attrs);
	}

	private void applyCustomAttributes(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_attributes);
		loadTypeface(context, typedArray.getString(R.styleable.custom_attributes_custom_font));
		typedArray.recycle();
	}

	/**
	 * Returns true only when the name is non-empty and the asset loads; a null or empty name, or a
	 * failed load, returns false without logging and leaves the typeface as it is.
	 */
	public boolean loadTypeface(Context context, String fontFile)
	{
		if (Utility.isStringNullOrEmpty(fontFile) == false)
		{
			Typeface typeface;
			try
			{
				typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
			}
			catch (Exception e)
			{
				return false;
			}
			setTypeface(typeface);
			return true;
		}

		return false;
	}
}
