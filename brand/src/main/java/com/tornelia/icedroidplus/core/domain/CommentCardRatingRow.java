/*
 * Shows a comment card question as a numbered row with five star buttons and stores the chosen
 * rating in the question as a string. getView caches the widgets in a Holder tag, rebuilds the
 * stars list from the current holder, lights the stars up to the stored rating and attaches the
 * shared click listener. A click finds the star's index in that list, saves index plus one as the
 * rating and relights the stars.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Row;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentCardRatingRow extends Row<CommentCardQuestion>
{
	private IceThemeUtils	themeUtils	= new IceThemeUtils();
	/**
	 * Holds the five star views of the most recently bound view; the click listener looks stars up
	 * here, so the list is refilled on every getView.
	 */
	List<View>				stars		= new ArrayList<View>();

	public CommentCardRatingRow(Context context, LayoutInflater inflater, CommentCardQuestion item)
	{
		super(context, inflater, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();

			convertView = mInflater.inflate(R.layout.comment_card_rating_row_layout, null);
			holder.number = ButterKnife.findById(convertView, R.id.commentcardrating_number);
			holder.question = ButterKnife.findById(convertView, R.id.commentcardrating_question);
			holder.star0 = ButterKnife.findById(convertView, R.id.commentcardrating_star0);
			holder.star1 = ButterKnife.findById(convertView, R.id.commentcardrating_star1);
			holder.star2 = ButterKnife.findById(convertView, R.id.commentcardrating_star2);
			holder.star3 = ButterKnife.findById(convertView, R.id.commentcardrating_star3);
			holder.star4 = ButterKnife.findById(convertView, R.id.commentcardrating_star4);
			holder.star0.setImageDrawable(IceThemeUtils.getRatingStarDrawable(mContext));
			holder.star1.setImageDrawable(IceThemeUtils.getRatingStarDrawable(mContext));
			holder.star2.setImageDrawable(IceThemeUtils.getRatingStarDrawable(mContext));
			holder.star3.setImageDrawable(IceThemeUtils.getRatingStarDrawable(mContext));
			holder.star4.setImageDrawable(IceThemeUtils.getRatingStarDrawable(mContext));

			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		holder.number.setText(Integer.toString(position + 1) + ".");
		holder.question.setText(mItem.text);
		stars.clear();
		stars.add(holder.star0);
		stars.add(holder.star1);
		stars.add(holder.star2);
		stars.add(holder.star3);
		stars.add(holder.star4);
		// An empty or non-numeric rating gives 0, so no star is lit; a rating of 3 activates stars
		// 0 to 2 because i < 3.
		int rating = ratingOf(mItem.rating);
		for (int i = 0; i < stars.size(); i++)
		{
			stars.get(i).setActivated(i < rating);
		}
		holder.star0.setOnClickListener(starClickListener);
		holder.star1.setOnClickListener(starClickListener);
		holder.star2.setOnClickListener(starClickListener);
		holder.star3.setOnClickListener(starClickListener);
		holder.star4.setOnClickListener(starClickListener);

		return convertView;
	}

	private OnClickListener	starClickListener	= new OnClickListener()
												{
													@Override
													public void onClick(View v)
													{
														// Clicking the third star gives index 2, stores "3"
														// and activates stars 0, 1 and 2 with i <= 2,
														// matching what getView draws for that rating.
														int index = stars.indexOf(v);
														mItem.rating = Integer.toString(index + 1);
														for (int i = 0; i < stars.size(); i++)
														{
															stars.get(i).setActivated(i <= index);
														}
													}
												};

	/**
	 * Returns 0 for any text that is not an integer, including the initial empty rating.
	 */
	private static int ratingOf(String rating)
	{
		try
		{
			return Integer.parseInt(rating);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private class Holder
	{
		TextViewPlus	number, question;
		ImageButton		star0, star1, star2, star3, star4;
	}
}
