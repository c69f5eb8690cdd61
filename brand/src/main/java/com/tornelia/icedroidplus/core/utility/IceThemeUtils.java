package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.tornelia.icedroidplus.core.R;

/**
 * Colours of the property theme and the drawables built from them.
 * <p>
 * The property theme is a style resource ({@link #currentTheme}); the launching app passes its own
 * as the "propertyTheme" extra. Each colour is read from the context's theme first, then from the
 * property theme, and last from the library's default theme {@code IceTheme}. A property theme that
 * only sets {@code android:colorPrimary}/{@code android:colorPrimaryDark} still colours the headers
 * and buttons.
 * <p>
 * The static members need only a context. An instance additionally holds the colours of the last
 * {@link #loadThemeColors(Context)} in public fields; every instance getter reloads them first.
 * Each call builds new drawables, since a drawable's state must not be shared between views.
 */
public class IceThemeUtils
{
	/** Style resource of the property theme, applied to every guest-services activity. */
	public static int currentTheme = R.style.IceTheme;

	/** Style of the frameless guest-services dialog fragments. */
	public static int dialogTheme = R.style.IceDialogTheme;

	/** Which corners of a button or field are rounded. */
	public enum CornerRadiusOrientation
	{
		ALL_CORNERS
	}

	private static final int DEFAULT_CORNER_RADIUS_DP = 3;
	private static final int BUTTON_CORNER_RADIUS_DP = 5;

	/* Colours of the last loadThemeColors */
	public int selectedTextColor;
	public int defaultTextColor;
	public int selectedBackgroundColor;
	public int buttonPressedColor;
	public int barBackgroundColor;
	public int iconTintColor;
	public int progressColor;
	public int trackColor;
	public int gradientTopColor;
	public int gradientMiddleColor;
	public int gradientBottomColor;
	public int gradientStartColor;
	public int gradientEndColor;
	public int announcementStartColor;
	public int announcementEndColor;
	public int tabletAnnouncementStartColor;
	public int tabletAnnouncementEndColor;

	private int themeColor;
	private int themeDarkColor;
	private int themeTextColor;
	private int textColor;
	private int secondaryTextColor;
	private int baseBackgroundColor;
	private int buttonTextColor;

	/*********************
	 * THEME COLOURS     *
	 *********************/

	/**
	 * Reads the property theme's colours into the public colour fields.
	 */
	public final void loadThemeColors(Context context)
	{
		themeColor = getThemeColor(context);
		themeDarkColor = getThemeDarkColor(context);
		themeTextColor = getAttributeColor(context, R.attr.ice_theme_text_color);
		textColor = getAttributeColor(context, R.attr.ice_text_color);
		secondaryTextColor = getAttributeColor(context, R.attr.ice_secondary_text_color);
		baseBackgroundColor = getAttributeColor(context, R.attr.base_bg);
		buttonTextColor = getAttributeColor(context, R.attr.ice_button_text_color);

		selectedTextColor = themeTextColor;
		defaultTextColor = textColor;
		selectedBackgroundColor = themeColor;
		buttonPressedColor = themeColor;
		barBackgroundColor = themeColor;
		iconTintColor = themeColor;
		progressColor = themeColor;
		trackColor = withAlpha(secondaryTextColor, 0x55);

		// Dashboard veil: clear at the top, deepening to the dark theme colour at the bottom
		gradientTopColor = withAlpha(themeDarkColor, 0x00);
		gradientMiddleColor = withAlpha(themeDarkColor, 0x55);
		gradientBottomColor = withAlpha(themeDarkColor, 0xDD);

		// Browser progress bar
		gradientStartColor = themeColor;
		gradientEndColor = withAlpha(themeColor, 0x66);

		announcementStartColor = withAlpha(themeColor, 0xCC);
		announcementEndColor = themeDarkColor;
		tabletAnnouncementStartColor = withAlpha(themeDarkColor, 0x99);
		tabletAnnouncementEndColor = withAlpha(themeDarkColor, 0xEE);
	}

	/**
	 * Resolves a colour attribute: the context's theme, then the property theme, then IceTheme.
	 */
	public static int getAttributeColor(Context context, int attr)
	{
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(attr, value, true) && isColor(value))
		{
			return resolvedColor(context, value);
		}

		Integer color = readStyleColor(context, currentTheme, attr);
		if (color == null)
		{
			color = readStyleColor(context, R.style.IceTheme, attr);
		}
		return color != null ? color : Color.TRANSPARENT;
	}

	public static int getColor(Context context, int colorResId)
	{
		return context.getResources().getColor(colorResId);
	}

	public static int dpToPx(Context context, int dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Brand colour: ice_theme_color, else the property theme's android:colorPrimary. */
	private static int getThemeColor(Context context)
	{
		return getAttributeColor(context, R.attr.ice_theme_color, android.R.attr.colorPrimary);
	}

	/** Pressed/dark brand colour: ice_theme_dark_color, else android:colorPrimaryDark. */
	private static int getThemeDarkColor(Context context)
	{
		return getAttributeColor(context, R.attr.ice_theme_dark_color, android.R.attr.colorPrimaryDark);
	}

	/**
	 * Like getAttributeColor, but a property theme without the ice attribute answers with its
	 * platform attribute before the library default is used.
	 */
	private static int getAttributeColor(Context context, int attr, int platformAttr)
	{
		TypedValue value = new TypedValue();
		if (context.getTheme().resolveAttribute(attr, value, true) && isColor(value))
		{
			return resolvedColor(context, value);
		}

		Integer color = readStyleColor(context, currentTheme, attr);
		if (color == null)
		{
			color = readStyleColor(context, currentTheme, platformAttr);
		}
		if (color == null)
		{
			color = readStyleColor(context, R.style.IceTheme, attr);
		}
		return color != null ? color : Color.TRANSPARENT;
	}

	private static Integer readStyleColor(Context context, int styleResId, int attr)
	{
		if (styleResId == 0)
		{
			return null;
		}

		TypedArray array = context.obtainStyledAttributes(styleResId, new int[] { attr });
		try
		{
			if (array.hasValue(0))
			{
				return array.getColor(0, Color.TRANSPARENT);
			}
			return null;
		}
		catch (UnsupportedOperationException e)
		{
			// The attribute is not a colour in this style
			return null;
		}
		finally
		{
			array.recycle();
		}
	}

	private static boolean isColor(TypedValue value)
	{
		return (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
				|| (value.type == TypedValue.TYPE_REFERENCE && value.resourceId != 0)
				|| (value.type == TypedValue.TYPE_STRING && value.resourceId != 0);
	}

	private static int resolvedColor(Context context, TypedValue value)
	{
		if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
		{
			return value.data;
		}
		return context.getResources().getColor(value.resourceId);
	}

	private static int withAlpha(int color, int alpha)
	{
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

	/** True when light text or icons read better on the colour. */
	private static boolean isDark(int color)
	{
		double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return luminance < 0.5;
	}

	/*********************
	 * TEXT COLOURS      *
	 *********************/

	public static int getHintTextColor(Context context)
	{
		return getAttributeColor(context, R.attr.ice_hint_color);
	}

	public static int getErrorTextColor(Context context)
	{
		return getAttributeColor(context, R.attr.ice_error_color);
	}

	public final int getPrimaryTextColor(Context context)
	{
		loadThemeColors(context);
		return textColor;
	}

	public final int getSecondaryColor(Context context)
	{
		loadThemeColors(context);
		return secondaryTextColor;
	}

	public final int getTimePickerItemTextColor(Context context)
	{
		loadThemeColors(context);
		return textColor;
	}

	public final int getAnnouncementTextColor(Context context)
	{
		loadThemeColors(context);
		return themeTextColor;
	}

	/** Colour of the unread marker of a message. */
	public final int getStatusIndicatorColor(Context context)
	{
		loadThemeColors(context);
		return themeColor;
	}

	/** Text on a getButtonBackground button: the theme's text colour on the pressed theme colour. */
	public final ColorStateList getButtonTextColor(Context context)
	{
		loadThemeColors(context);
		return new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} },
				new int[] { themeTextColor, buttonTextColor });
	}

	/** Text of list and picker rows, light while the row shows the theme colour. */
	public final ColorStateList getItemTextColor(Context context)
	{
		loadThemeColors(context);
		return new ColorStateList(
				new int[][] {
						new int[] { android.R.attr.state_pressed },
						new int[] { android.R.attr.state_checked },
						new int[] { android.R.attr.state_activated },
						new int[] { android.R.attr.state_selected },
						new int[] {} },
				new int[] { themeTextColor, themeTextColor, themeTextColor, themeTextColor, textColor });
	}

	/** Text of segmented options and toggles: theme colour, light when checked. */
	public final ColorStateList getOptionTextColor(Context context)
	{
		loadThemeColors(context);
		return new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_checked }, new int[] {} },
				new int[] { themeTextColor, themeColor });
	}

	/*********************
	 * DRAWABLE HELPERS  *
	 *********************/

	/** Shows pressed while pressed and normal otherwise. */
	public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed)
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/** Shows stateDrawable in each of the given states and defaultDrawable otherwise. */
	public static StateListDrawable createStateListDrawable(int[] states, Drawable stateDrawable, Drawable defaultDrawable)
	{
		StateListDrawable drawable = new StateListDrawable();
		for (int state : states)
		{
			drawable.addState(new int[] { state }, stateDrawable);
		}
		drawable.addState(new int[] {}, defaultDrawable);
		return drawable;
	}

	/** Draws top over bottom. */
	public static LayerDrawable combineDrawables(Drawable top, Drawable bottom)
	{
		return new LayerDrawable(new Drawable[] { bottom, top });
	}

	public static ColorDrawable createColorDrawable(int color)
	{
		return new ColorDrawable(color);
	}

	/** A flat colour takes the colour; any other drawable keeps its shape in the colour. */
	public static Drawable tintDrawable(Drawable drawable, int color)
	{
		Drawable tinted = drawable.mutate();
		if (tinted instanceof ColorDrawable)
		{
			((ColorDrawable) tinted).setColor(color);
		}
		else
		{
			tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
		return tinted;
	}

	private static Drawable tintedResource(Context context, int drawableResId, int color)
	{
		return tintDrawable(context.getResources().getDrawable(drawableResId), color);
	}

	private static Drawable tintedResource(Context context, int drawableResId, int color, int alpha)
	{
		Drawable drawable = tintedResource(context, drawableResId, color);
		drawable.setAlpha(alpha);
		return drawable;
	}

	private static float[] cornerRadii(Context context, int radiusDp, CornerRadiusOrientation orientation)
	{
		float r = dpToPx(context, radiusDp);
		switch (orientation)
		{
			case ALL_CORNERS:
			default:
				return new float[] { r, r, r, r, r, r, r, r };
		}
	}

	private static GradientDrawable roundedRect(int fillColor, float[] radii)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadii(radii);
		return drawable;
	}

	private static GradientDrawable roundedRect(Context context, int fillColor, int radiusDp)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(dpToPx(context, radiusDp));
		return drawable;
	}

	private static GradientDrawable oval(Context context, int fillColor, int sizeDp)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(fillColor);
		drawable.setSize(dpToPx(context, sizeDp), dpToPx(context, sizeDp));
		return drawable;
	}

	/*********************
	 * IMAGES            *
	 *********************/

	/** Normal image with the pressed image while pressed. */
	public static Drawable getSelectorDrawable(Context context, int normalResId, int pressedResId)
	{
		return createStateDrawable(context.getResources().getDrawable(normalResId), context.getResources().getDrawable(pressedResId));
	}

	/** Same as getSelectorDrawable with the pressed image given first. */
	public static Drawable getPressedStateDrawable(Context context, int pressedResId, int normalResId)
	{
		return createStateDrawable(context.getResources().getDrawable(normalResId), context.getResources().getDrawable(pressedResId));
	}

	/** The light image on a dark theme colour, the dark image on a light one. */
	public static Drawable getThemedDrawable(Context context, int lightResId, int darkResId)
	{
		return context.getResources().getDrawable(isDark(getThemeColor(context)) ? lightResId : darkResId);
	}

	/** An icon for the theme-coloured header, dimmed while pressed. */
	private static Drawable getHeaderIcon(Context context, int drawableResId)
	{
		int color = getAttributeColor(context, R.attr.ice_theme_text_color);
		return createStateDrawable(tintedResource(context, drawableResId, color), tintedResource(context, drawableResId, color, 0x80));
	}

	public static Drawable getBackButtonDrawable(Context context)
	{
		return getHeaderIcon(context, R.drawable.ice_icon_back);
	}

	public static Drawable getRefreshButtonDrawable(Context context)
	{
		return getHeaderIcon(context, R.drawable.ice_icon_refresh);
	}

	public static Drawable getShareIcon(Context context)
	{
		return getHeaderIcon(context, R.drawable.ice_icon_share);
	}

	public final Drawable getCloseButtonDrawable(Context context)
	{
		return getHeaderIcon(context, R.drawable.ice_icon_close);
	}

	public final Drawable getProfileDrawable(Context context)
	{
		return getHeaderIcon(context, R.drawable.ice_icon_profile);
	}

	/** Browser back arrow: faded while the page cannot go back. */
	public static Drawable getBackButtonBackground(Context context)
	{
		return getNavigationButton(context, R.drawable.ice_icon_back);
	}

	/** Browser forward arrow: faded while the page cannot go forward. */
	public static Drawable getForwardButtonBackground(Context context)
	{
		return getNavigationButton(context, R.drawable.ice_icon_forward);
	}

	private static Drawable getNavigationButton(Context context, int drawableResId)
	{
		int color = getAttributeColor(context, R.attr.ice_theme_text_color);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { -android.R.attr.state_enabled }, tintedResource(context, drawableResId, color, 0x40));
		drawable.addState(new int[] { android.R.attr.state_pressed }, tintedResource(context, drawableResId, color, 0x80));
		drawable.addState(new int[] {}, tintedResource(context, drawableResId, color));
		return drawable;
	}

	/** Travel-mode icons on the segment backgrounds: theme colour, light when checked. */
	private static Drawable getSegmentIcon(Context context, int drawableResId)
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_checked },
				tintedResource(context, drawableResId, getAttributeColor(context, R.attr.ice_theme_text_color)));
		drawable.addState(new int[] {}, tintedResource(context, drawableResId, getThemeColor(context)));
		return drawable;
	}

	public static Drawable getDriveIcon(Context context)
	{
		return getSegmentIcon(context, R.drawable.ice_icon_drive);
	}

	public static Drawable getTransitIcon(Context context)
	{
		return getSegmentIcon(context, R.drawable.ice_icon_transit);
	}

	public static Drawable getWalkIcon(Context context)
	{
		return getSegmentIcon(context, R.drawable.ice_icon_walk);
	}

	/** A star in the theme colour once activated (rated), grey otherwise. */
	public static Drawable getRatingStarDrawable(Context context)
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_activated }, tintedResource(context, R.drawable.ice_icon_star, getThemeColor(context)));
		drawable.addState(new int[] {}, tintedResource(context, R.drawable.ice_icon_star, getAttributeColor(context, R.attr.ice_field_border)));
		return drawable;
	}

	public static Drawable getPremiumIndicatorIcon(Context context)
	{
		return tintedResource(context, R.drawable.ice_icon_premium, getAttributeColor(context, R.attr.ice_theme_text_color));
	}

	public final Drawable getViewAllIcon(Context context)
	{
		loadThemeColors(context);
		return tintedResource(context, R.drawable.ice_icon_view_all, themeColor);
	}

	/** Page dot: the theme colour on the current page (activated), grey on the others. */
	public final Drawable getPageIndicatorDrawable(Context context)
	{
		loadThemeColors(context);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_activated }, oval(context, themeColor, 8));
		drawable.addState(new int[] {}, oval(context, withAlpha(secondaryTextColor, 0x80), 8));
		return drawable;
	}

	/** Flight status marker of a flight on time. */
	public static Drawable getOnTimeIndicator(Context context)
	{
		return createColorDrawable(getColor(context, R.color.ice_on_time));
	}

	/** Flight status marker of a late or cancelled flight. */
	public static Drawable getLateIndicator(Context context)
	{
		return createColorDrawable(getColor(context, R.color.ice_late));
	}

	/*********************
	 * BACKGROUNDS       *
	 *********************/

	/** Solid theme colour of headers and of the bars holding a dialog's submit button. */
	public final Drawable getHeaderBackground(Context context)
	{
		loadThemeColors(context);
		return new ColorDrawable(themeColor);
	}

	/** A lighter band of the theme colour for sub headers and section headers. */
	public final Drawable getSubHeaderBackground(Context context)
	{
		loadThemeColors(context);
		return new ColorDrawable(withAlpha(themeColor, 0x33));
	}

	/** Base background of screens, fragments and content areas. */
	public final Drawable getBackgroundDrawable(Context context)
	{
		loadThemeColors(context);
		return new ColorDrawable(baseBackgroundColor);
	}

	/** Rounded card of the pop-up pickers and dialogs. */
	public final Drawable getDialogBackground(Context context)
	{
		loadThemeColors(context);
		return roundedRect(context, baseBackgroundColor, DEFAULT_CORNER_RADIUS_DP);
	}

	/** Rounded, outlined card inside a list row. */
	public final Drawable getInnerLayoutBackground(Context context)
	{
		loadThemeColors(context);
		GradientDrawable drawable = roundedRect(context, baseBackgroundColor, DEFAULT_CORNER_RADIUS_DP);
		drawable.setStroke(dpToPx(context, 1), getAttributeColor(context, R.attr.ice_field_border));
		return drawable;
	}

	/** Dark veil over the bottom of an image, so light text on it stays readable. */
	public static Drawable getImageGradientDrawable(Context context)
	{
		int dark = getThemeDarkColor(context);
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { withAlpha(dark, 0x00), withAlpha(dark, 0xCC) });
	}

	/** Fades the top of the alarm picker's lists into the background. */
	public static Drawable getTopBackground(Context context)
	{
		int base = getAttributeColor(context, R.attr.base_bg);
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { base, withAlpha(base, 0x00) });
	}

	/** Fades the bottom of the alarm picker's lists into the background. */
	public static Drawable getBottomBackground(Context context)
	{
		int base = getAttributeColor(context, R.attr.base_bg);
		return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { base, withAlpha(base, 0x00) });
	}

	/** Shadow line between the map and the list on phones. */
	public static Drawable getSplitterDrawable()
	{
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x40000000, 0x00000000 });
	}

	/** Input fields: outlined, outlined in the theme colour while focused or activated. */
	public static Drawable getFieldBackground(Context context)
	{
		int fill = getAttributeColor(context, R.attr.ice_field_bg);
		int stroke = dpToPx(context, 1);

		GradientDrawable focused = roundedRect(context, fill, DEFAULT_CORNER_RADIUS_DP);
		focused.setStroke(stroke, getThemeColor(context));
		GradientDrawable normal = roundedRect(context, fill, DEFAULT_CORNER_RADIUS_DP);
		normal.setStroke(stroke, getAttributeColor(context, R.attr.ice_field_border));

		return createStateListDrawable(new int[] { android.R.attr.state_focused, android.R.attr.state_activated }, focused, normal);
	}

	/** Plain fill in the field colour with the given corners. */
	public static Drawable getRoundedDrawable(Context context, int radiusDp, CornerRadiusOrientation orientation)
	{
		return roundedRect(getAttributeColor(context, R.attr.ice_field_bg), cornerRadii(context, radiusDp, orientation));
	}

	/** Neutral button face: the default light gradient with rounded corners. */
	public static Drawable getButtonDrawable(Context context, int radiusDp)
	{
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				getAttributeColor(context, R.attr.ice_button_bg_top), getAttributeColor(context, R.attr.ice_button_bg_bottom) });
		drawable.setCornerRadius(dpToPx(context, radiusDp));
		return drawable;
	}

	/** Pressed button face: the theme colour with rounded corners. */
	public static Drawable getButtonPressedDrawable(Context context, int radiusDp)
	{
		return roundedRect(context, getThemeColor(context), radiusDp);
	}

	/** Neutral button that shows the theme colour while pressed. */
	public static Drawable getButtonBackground(Context context)
	{
		return createStateDrawable(getButtonDrawable(context, BUTTON_CORNER_RADIUS_DP), getButtonPressedDrawable(context, BUTTON_CORNER_RADIUS_DP));
	}

	/** Neutral button with the given rounded corners. */
	public static Drawable getButtonBackground(Context context, CornerRadiusOrientation orientation)
	{
		float[] radii = cornerRadii(context, BUTTON_CORNER_RADIUS_DP, orientation);
		GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				getAttributeColor(context, R.attr.ice_button_bg_top), getAttributeColor(context, R.attr.ice_button_bg_bottom) });
		normal.setCornerRadii(radii);
		return createStateDrawable(normal, roundedRect(getThemeColor(context), radii));
	}

	/** The theme-coloured face of a button with the given rounded corners. */
	public final Drawable getButtonHighlightBackground(Context context, CornerRadiusOrientation orientation)
	{
		loadThemeColors(context);
		return roundedRect(themeColor, cornerRadii(context, BUTTON_CORNER_RADIUS_DP, orientation));
	}

	/** A button face filled with the theme colour. */
	public final Drawable getThemedButtonBackground(Context context)
	{
		loadThemeColors(context);
		return roundedRect(context, themeColor, BUTTON_CORNER_RADIUS_DP);
	}

	/** Red button for destructive actions. */
	public static Drawable getRedButtonBackground(Context context)
	{
		int red = getAttributeColor(context, R.attr.ice_error_color);
		return createStateDrawable(roundedRect(context, red, BUTTON_CORNER_RADIUS_DP),
				roundedRect(context, Color.rgb(Color.red(red) * 3 / 4, Color.green(red) * 3 / 4, Color.blue(red) * 3 / 4), BUTTON_CORNER_RADIUS_DP));
	}

	/**
	 * Submit buttons sit on a theme-coloured bar: outlined in the header text colour, filled with
	 * it faintly while pressed.
	 */
	public final Drawable getSubmitButtonBackground(Context context)
	{
		loadThemeColors(context);
		int stroke = dpToPx(context, 1);

		GradientDrawable pressed = roundedRect(context, withAlpha(themeTextColor, 0x40), BUTTON_CORNER_RADIUS_DP);
		pressed.setStroke(stroke, themeTextColor);
		GradientDrawable normal = roundedRect(context, Color.TRANSPARENT, BUTTON_CORNER_RADIUS_DP);
		normal.setStroke(stroke, themeTextColor);

		return createStateDrawable(normal, pressed);
	}

	/** Quantity "-" button, rounded on the left, left of the quantity field. */
	public final Drawable getMinusButtonBackground(Context context)
	{
		loadThemeColors(context);
		float r = dpToPx(context, DEFAULT_CORNER_RADIUS_DP);
		return getQuantityButton(new float[] { r, r, 0, 0, 0, 0, r, r });
	}

	/** Quantity "+" button, rounded on the right, right of the quantity field. */
	public final Drawable getPlusButtonBackground(Context context)
	{
		loadThemeColors(context);
		float r = dpToPx(context, DEFAULT_CORNER_RADIUS_DP);
		return getQuantityButton(new float[] { 0, 0, r, r, r, r, 0, 0 });
	}

	private Drawable getQuantityButton(float[] radii)
	{
		return createStateDrawable(roundedRect(themeColor, radii), roundedRect(themeDarkColor, radii));
	}

	/** Segmented controls: outlined in the theme colour, filled with it when checked. */
	public final Drawable getLeftSegmentBackground(Context context)
	{
		loadThemeColors(context);
		float r = dpToPx(context, DEFAULT_CORNER_RADIUS_DP);
		return getSegment(context, new float[] { r, r, 0, 0, 0, 0, r, r });
	}

	public final Drawable getMiddleSegmentBackground(Context context)
	{
		loadThemeColors(context);
		return getSegment(context, new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
	}

	public final Drawable getRightSegmentBackground(Context context)
	{
		loadThemeColors(context);
		float r = dpToPx(context, DEFAULT_CORNER_RADIUS_DP);
		return getSegment(context, new float[] { 0, 0, r, r, r, r, 0, 0 });
	}

	private Drawable getSegment(Context context, float[] radii)
	{
		int stroke = dpToPx(context, 1);
		GradientDrawable checked = roundedRect(themeColor, radii);
		checked.setStroke(stroke, themeColor);
		GradientDrawable pressed = roundedRect(withAlpha(themeColor, 0x40), radii);
		pressed.setStroke(stroke, themeColor);
		GradientDrawable normal = roundedRect(baseBackgroundColor, radii);
		normal.setStroke(stroke, themeColor);

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_checked }, checked);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/** Rows of lists and pickers: the theme colour while pressed, checked, activated or selected. */
	public final Drawable getListItemBackground(Context context)
	{
		loadThemeColors(context);
		return createStateListDrawable(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked,
				android.R.attr.state_activated, android.R.attr.state_selected }, new ColorDrawable(themeColor), new ColorDrawable(Color.TRANSPARENT));
	}

	/** List selector: a wash of the theme colour under the pressed row. */
	public final Drawable getListSelector(Context context)
	{
		loadThemeColors(context);
		return createStateListDrawable(new int[] { android.R.attr.state_pressed }, new ColorDrawable(withAlpha(themeColor, 0x40)),
				new ColorDrawable(Color.TRANSPARENT));
	}

	/** Name strip of a menu tile. */
	public final Drawable getMenuItemBackground(Context context)
	{
		loadThemeColors(context);
		return new ColorDrawable(withAlpha(themeColor, 0xCC));
	}

	/** Frame in the theme colour around a menu tile, strokeDp wide. */
	public final Drawable getDecorationBackground(Context context, int strokeDp)
	{
		loadThemeColors(context);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.TRANSPARENT);
		drawable.setStroke(dpToPx(context, strokeDp), themeColor);
		return drawable;
	}

	/** Round theme-coloured backing of the premium icon. */
	public final Drawable getPremiumIndicatorBackground(Context context)
	{
		loadThemeColors(context);
		return oval(context, themeColor, 24);
	}

	/** Unread-count badge: outlined in the theme colour, filled with it when activated. */
	public final Drawable getCountBadgeBackground(Context context)
	{
		loadThemeColors(context);
		GradientDrawable activated = new GradientDrawable();
		activated.setShape(GradientDrawable.OVAL);
		activated.setColor(themeColor);
		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.OVAL);
		normal.setColor(baseBackgroundColor);
		normal.setStroke(dpToPx(context, 1), themeColor);
		return createStateListDrawable(new int[] { android.R.attr.state_activated }, activated, normal);
	}

	/** Calendar cell. */
	public final Drawable getDateItemBackground(Context context)
	{
		loadThemeColors(context);
		return new ColorDrawable(baseBackgroundColor);
	}

	/** Ring in the theme colour around today's calendar cell. */
	public static Drawable getTodayHighlight(Context context)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.TRANSPARENT);
		drawable.setStroke(dpToPx(context, 2), getThemeColor(context));
		return drawable;
	}
}
