/*
 * EditText that paints its text in the field_bg_font color and, when inflated from XML, loads the
 * typeface named by the custom_font attribute from the app's assets. It records each TextWatcher
 * it is given, so removeAllTextWatchers can detach them in one call.
 */
package com.tornelia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

public class EditTextPlus extends EditText
{
	/**
	 * Mirrors the watchers passed to addTextChangedListener; a watcher added twice is listed
	 * twice.
	 */
	private List<TextWatcher> watchers = new ArrayList<TextWatcher>();

	public EditTextPlus(Context context)
	{
		super(context);
		this.setTextColor(context.getResources().getColor(R.color.field_bg_font));
	}

	public EditTextPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyCustomAttributes(context, attrs);
		// The color is set after super has applied the XML attributes, so it replaces any
		// textColor given there.
		this.setTextColor(context.getResources().getColor(R.color.field_bg_font));
	}

	public EditTextPlus(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyCustomAttributes(context, attrs);
		this.setTextColor(context.getResources().getColor(R.color.field_bg_font));
	}

	private void applyCustomAttributes(Context context, AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.custom_attributes);
		loadTypeface(context, typedArray.getString(R.styleable.custom_attributes_custom_font));
		typedArray.recycle();
	}

	/**
	 * Any exception from createFromAsset is logged and reported as false, and the typeface stays
	 * as it was.
	 */
	private boolean loadTypeface(Context context, String fontFile)
	{
		Typeface typeface;
		
		try
		{
			typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
		}
		catch (Exception e)
		{
			IceLogger.error("EditTextPlus", "Could not get typeface: " + e.getMessage());
			return false;
		}
		
		setTypeface(typeface);

		return true;
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher)
	{
		super.addTextChangedListener(watcher);
		watchers.add(watcher);
	}

	// Removes every watcher added through addTextChangedListener
	public final void removeAllTextWatchers()
	{
		// Each recorded watcher is detached before the list is cleared, so no watcher added here
		// stays attached to the view.
		for (TextWatcher wat : watchers)
		{
			this.removeTextChangedListener(wat);

		}
		watchers.clear();

	}
}
