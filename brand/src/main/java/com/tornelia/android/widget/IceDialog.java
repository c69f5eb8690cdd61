/*
 * Modal alert dialog with no title bar, built from ice_alert_dialog_layout, holding a message, a
 * gray button and a red button. The constructor gives the panel a themed rounded background and
 * makes the dialog non-cancelable, so back presses don't dismiss it and the button listeners
 * decide how it ends. Each text setter styles its button and makes it visible. Each listener
 * setter only attaches a click handler. A part whose text is never set keeps the visibility the
 * layout gives it.
 */
package com.tornelia.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class IceDialog extends Dialog
{
	private IceThemeUtils themeUtils = new IceThemeUtils();
	
	private Context context;
	
    public IceDialog(final Context context)
    {
        super(context);
		this.context = context;
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the rounded panel visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.ice_alert_dialog_layout);
        
        View dialog = findViewById(R.id.icealertdialog);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(IceThemeUtils.getAttributeColor(context, R.attr.base_bg));
        // The 3 dp corner radius is converted to pixels for the screen's density.
        gd.setCornerRadius(IceThemeUtils.dpToPx(context, 3));
        dialog.setBackgroundDrawable(gd);
        
        // Not cancelable
        this.setCancelable(false);
    }

    public final void setMessage(String message)
    {
		TextView iceAlertDialogMessage = (TextView) this.findViewById(R.id.icealertdialog_message);
		iceAlertDialogMessage.setText(message);
		iceAlertDialogMessage.setVisibility(View.VISIBLE);
    }
    
    public final void setGrayButtonText(String text)
    {
		Button grayButton = (Button) this.findViewById(R.id.icealertdialog_gray);
		grayButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		grayButton.setTextColor(themeUtils.getButtonTextColor(context));
		grayButton.setText(text);
		grayButton.setVisibility(View.VISIBLE);
    }
    
    public final void setGrayButtonListener(View.OnClickListener listener)
    {
		Button grayButton = (Button) this.findViewById(R.id.icealertdialog_gray);
		grayButton.setOnClickListener(listener);
    }

    /**
     * Same as setGrayButtonListener(View.OnClickListener) for a listener that needs no view.
     */
    public final void setGrayButtonListener(final OnGrayButtonClickListener listener)
    {
		setGrayButtonListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClick();
			}
		});
    }
    
    public final void setRedButtonText(String text)
    {
		Button redButton = (Button) this.findViewById(R.id.icealertdialog_red);
		// The red button's background comes from a static helper, and its text color stays as the
		// layout sets it, unlike the gray button.
		redButton.setBackgroundDrawable(IceThemeUtils.getRedButtonBackground(context));
		redButton.setText(text);
		redButton.setVisibility(View.VISIBLE);
    }
    
    public final void setRedButtonListener(View.OnClickListener listener)
    {
		Button redButton = (Button) this.findViewById(R.id.icealertdialog_red);
		redButton.setOnClickListener(listener);
    }

    /**
     * Click on the gray button.
     */
    public interface OnGrayButtonClickListener
    {
        void onClick();
    }
}
