/*
 * Renders survey questions as list rows, choosing either a free-form row or a rating row from each
 * question's type. A new row object is built on every getView call and handed the recycled view,
 * so no row state is kept between calls.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tornelia.icedroidplus.core.domain.CommentCardFreeFormRow;
import com.tornelia.icedroidplus.core.domain.CommentCardQuestion;
import com.tornelia.icedroidplus.core.domain.CommentCardRatingRow;

import java.util.List;

public class CommentCardAdapter extends BaseAdapter
{
    private List<CommentCardQuestion> questions;
    private LayoutInflater inflater;
    private Context context;

    public CommentCardAdapter(Context context, List<CommentCardQuestion> questions)
    {
        this.context = context;
        this.questions = questions;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount()
    {
        return questions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    public int getItemViewType(int position)
    {
        // Only an exact, case-sensitive "Free Form" type gives view type 0. Every other type,
        // including unknown ones, is drawn as a rating row.
        if (questions.get(position).type.equals("Free Form"))
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Choosing the row class through getItemViewType keeps it consistent with the view type
        // the list used when picking convertView.
        int type = getItemViewType(position);

        if (type == 0)
        {
            return new CommentCardFreeFormRow(context, inflater, questions.get(position)).getView(position, convertView, parent);
        }
        else
        {
            return new CommentCardRatingRow(context, inflater, questions.get(position)).getView(position, convertView, parent);
        }
    }
}
