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
 * Pop-up list. Tapping a row passes that row's adapter item to the listener.
 */
public class FlightStatInfoPicker extends RelativeLayout
{
	private View rootView;
	private IceThemeUtils themeUtils = new IceThemeUtils();
	private Context context;
	ListView listView;
	
	// Click handler
	OnFlightStatInfoChangedListener listener;
	
	// Constructor for code behind initialization
	public FlightStatInfoPicker(Context context)
	{
		super(context);
		this.context = context;

		initView();
	}
	
	public FlightStatInfoPicker(Context context, AttributeSet attrs)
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
	 * applied, so this layout sets the size.
	 */
	private void initView()
	{
		// Inflate the view from the layout resource
		rootView = inflate(context, R.layout.flight_stat_info_picker_layout, null);
		this.rootView.setBackgroundDrawable(themeUtils.getDialogBackground(context));
		
		listView = (ListView) rootView.findViewById(R.id.flightstatinfopicker_items);
		listView.setSelector(themeUtils.getListSelector(context));

		// Listen to the onItemClick event of the listview so that we can
		// pass the chosen item on
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			/**
			 * Invoked when an item is clicked in the listview. Passes the
			 * chosen item to the listener
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// Taps are ignored until a listener is set.
				if(listener != null)
				{
					// Send the item via callback
					listener.onFlightStatInfoChanged(listView.getItemAtPosition(pos));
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
	public void setOnFlightStatInfoChangedListener(OnFlightStatInfoChangedListener listener)
	{
		// Replaces any earlier listener; null stops callbacks.
		this.listener = listener;
	}

	/**
	 * Told the adapter item of the tapped row.
	 */
	public interface OnFlightStatInfoChangedListener
	{
		void onFlightStatInfoChanged(Object item);
	}
}
