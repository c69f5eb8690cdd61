package com.tornelia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

public class CheckedTextViewPlus extends CheckedTextView {

	/**
	 * This constructor reads no attributes, so no custom font is loaded.
	 */
	public CheckedTextViewPlus(Context context) {
		super(context);
	}

	public CheckedTextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public CheckedTextViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}
	
	/**
	 * Apply the custom font typeface to this widget.
	 * 
	 * @param context
	 *            Main Activity context object.
	 * @param attrs
	 *            Attribute that may contain a custom font file.
	 * 
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.custom_attributes);
		
		// Null when the custom_font attribute is absent, in which case loading fails and the
		// default typeface stays.
		String fontName = ta.getString(R.styleable.custom_attributes_custom_font);
		loadCustomFont(context, fontName);
		
		// The TypedArray must be recycled once its values have been read.
		ta.recycle();
	}

	/**
	 * Apply the custom font typeface to this widget.
	 * 
	 * @param context
	 *            Main Activity context object.
	 * @param asset
	 *            Attribute that may contain a custom font file.
	 * @return True if font was loaded successfully, if failure is encountered, it will return false.
	 * 
	 */
	private boolean loadCustomFont(Context context, String asset) {
		Typeface currentTypeface;
		try {
			currentTypeface = Typeface.createFromAsset(context.getAssets(), asset);
		} catch (Exception e) {
			// Failures are logged under the TextViewPlus tag, and the typeface is left as it was.
			IceLogger.error("TextViewPlus", "Could not get typeface: " + e.getMessage());
			return false;
		}
		this.setTypeface(currentTypeface);
		return true;
	}
}
