/*
 * Renders a numbered free-text comment card question as a list row and keeps the typed answer in
 * the question object. getView inflates the layout once per new view, caches the widgets in a
 * Holder stored as the view's tag, then binds the number, the question text and the stored answer.
 * The answer is kept HTML-encoded in the question: the text watcher encodes it on every change and
 * decodeAnswer reverses that when the row is redrawn.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Row;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleTextWatcher;

public class CommentCardFreeFormRow extends Row<CommentCardQuestion>
{
	private IceThemeUtils	themeUtils	= new IceThemeUtils();

	public CommentCardFreeFormRow(Context context, LayoutInflater inflater, CommentCardQuestion item)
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
			
			convertView = mInflater.inflate(R.layout.comment_card_free_form_row_layout, null);
			holder.number = ButterKnife.findById(convertView, R.id.commentcardfreeform_number);
			holder.question = ButterKnife.findById(convertView, R.id.commentcardfreeform_question);
			holder.answer = ButterKnife.findById(convertView, R.id.commentcardfreeform_answer);
			holder.answer.setBackgroundDrawable(IceThemeUtils.getFieldBackground(mContext));
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		
		// Numbers are 1-based from the list position, so position 0 shows "1.".
		holder.number.setText(Integer.toString(position + 1) + ".");
		holder.question.setText(mItem.text);
		// Remove all previous listeners
		holder.answer.removeAllTextWatchers();
		// Setting text fires any attached watcher; doing it after the removal keeps a recycled
		// view's watcher from another row from copying this answer into that row's question.
		holder.answer.setText(decodeAnswer(mItem.answer));
		holder.answer.addTextChangedListener(textWatcher);

		return convertView;
	}

	/**
	 * Undoes the entity encoding; &amp; is replaced last so an encoded "&amp;lt;" comes back as
	 * the literal "&lt;" rather than "<". A null answer gives an empty field.
	 */
	private static String decodeAnswer(String encoded)
	{
		if (encoded == null)
		{
			return "";
		}
		return encoded.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	private class Holder
	{
		TextViewPlus	number;
		TextViewPlus	question;
		EditTextPlus	answer;
	}

	private TextWatcher	textWatcher	= new SimpleTextWatcher()
									{
										@Override
										public void onTextChanged(CharSequence s, int start, int before, int count)
										{
											// Each keystroke replaces the whole stored answer with
											// an HTML-encoded copy, so "a<b" is stored as
											// "a&lt;b".
											mItem.answer = TextUtils.htmlEncode(s.toString());
										}
									};
}
