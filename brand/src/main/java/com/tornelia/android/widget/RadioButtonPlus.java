/*
 * RadioButton that, when inflated from XML, loads the typeface named by the custom_font attribute
 * from the app's assets; the code-only constructor keeps the default font.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

public class RadioButtonPlus extends RadioButton
{
	public RadioButtonPlus(Context context)
	{
		super(context);
	}

	public RadioButtonPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyCustomAttributes(context, attrs);
	}

	public RadioButtonPlus(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyCustomAttributes(context, attrs);
	}

	private void applyCustomAttributes(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_attributes);
		loadTypeface(context, typedArray.getString(R.styleable.custom_attributes_custom_font));
		// The TypedArray is recycled once the font name has been read, as the framework requires
		// for obtained attribute arrays.
		typedArray.recycle();
	}

	private boolean loadTypeface(Context context, String fontFile)
	{
		Typeface typeface;
		
		try
		{
			typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
		}
		catch (Exception e)
		{
			// Failure is logged under the ButtonPlus tag and reported as false, and the button
			// keeps its current typeface.
			IceLogger.error("ButtonPlus", "Could not get typeface: " + e.getMessage());
			return false;
		}
		
		setTypeface(typeface);

		return true;
	}
}
