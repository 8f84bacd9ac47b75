/*
 * Shows a list of language names, marking the row equal to selectedLanguage with one drawable and
 * every other row with another. Each bind gives the row a LanguageRowClickListener holding its
 * position. That listener changes the adapter's public selectedLanguage and prefs, which is why
 * these fields are shared rather than private.
 */
package app.language;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ParamCallback;
import app.config.PreferenceHolder;

import com.almezo.livevideochat.R;

import java.util.List;

// RecyclerView adapter that shows the list of languages
public class LanguageAdapter extends RecyclerView.Adapter {

    public List<String> languages;
    public Activity activity;
    public String selectedLanguage;
    public PreferenceHolder prefs;
    public ParamCallback<String, Integer> languageMap;

    // arguments are the languages and the activity in which this adapter is used.
    public LanguageAdapter(List<String> languages, String selectedLanguage, Activity activity) {
        // The list reference is kept, not copied, so the caller's later edits show after a notify
        // call.
        this.languages = languages;
        this.activity = activity;
        this.selectedLanguage = selectedLanguage;
        // The row click listener writes the chosen language through this holder's preferences.
        prefs = new PreferenceHolder(activity);
    }

    // ViewHolder for the RecyclerView
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        // holds the views
        public TextView languageName;

        public ImageView selectionIcon;

        public RelativeLayout rowLayout;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            // initialize the views
            languageName = itemView.findViewById(R.id.txtName);
            selectionIcon = itemView.findViewById(R.id.imgSelection);
            rowLayout = itemView.findViewById(R.id.RL_LanguageRow);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    // Bind data to the views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever builds LanguageViewHolder.
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;

        languageViewHolder.languageName.setText(languages.get(position));

        // set the selection icon
        if (selectedLanguage.equals(languages.get(position))) {
            // selectedLanguage must not be null, since equals is called on it; when it matches no
            // entry, every row shows the unselected drawable.
            languageViewHolder.selectionIcon.setImageDrawable(activity.getResources().getDrawable(2131165329));
        } else {
            languageViewHolder.selectionIcon.setImageDrawable(activity.getResources().getDrawable(2131165338));
        }

        // click listener for the row
        languageViewHolder.rowLayout.setOnClickListener(new LanguageRowClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Get the RecyclerView item layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_row, null);

        // Inflating with a null parent means the row root's layout params are not resolved against
        // the RecyclerView.
        return new LanguageAdapter.LanguageViewHolder(view);
    }
}
