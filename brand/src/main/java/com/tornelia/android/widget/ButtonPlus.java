package com.tornelia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.tornelia.icedroidplus.core.R;

/**
 * Customizable <b>{@link Button}</b> that has a capability of loading a
 * customized Font Typeface that can be set in the xml-layout.
 */
public class ButtonPlus extends Button {

	/**
	 * This constructor reads no attributes, so no custom font is loaded.
	 */
	public ButtonPlus(Context context) {
		super(context);
	}

	public ButtonPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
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
		// The custom_font attribute is optional. When it is absent, fontName is null and loading
		// is attempted anyway.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.custom_attributes);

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
			// Any failure, such as a missing asset, leaves the current typeface unchanged.
			return false;
		}

		this.setTypeface(currentTypeface);
		return true;
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		// Dims to half opacity when disabled and restores full opacity when enabled, on top of any
		// state drawables.
		if (isEnabled)
			setAlpha(1.0f);
		else
			setAlpha(0.5f);
	}
}
