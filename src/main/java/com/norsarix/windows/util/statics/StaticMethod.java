/*
 * Shows a list of actions as one comma-separated line in a TextView. The value of each action
 * becomes a link, and tapping it starts that action through the given window helper.
 */
package com.norsarix.windows.util.statics;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsarix.windows.classes.WindowHelper;
import com.norsarix.windows.util.boxes.viewactions.BoxActivityActionA;

import java.util.ArrayList;
import java.util.List;

public final class StaticMethod {
    public static void setClickableSpan(@Nullable TextView textView, final @NonNull WindowHelper windowHelper, @NonNull List<BoxActivityActionA> list) {
        // A null view or an empty list leaves the view untouched, and the empty check also keeps
        // the trim below from going negative.
        if (textView != null && !list.isEmpty()) {
            final StringBuilder stringBuilder = new StringBuilder();
            final List<Integer> start = new ArrayList<>();
            final List<Integer> end = new ArrayList<>();
            for (BoxActivityActionA boxActivityAction : list) {
                // Offsets taken before and after each value make span i cover only the i-th value
                // and not the separator; for values "a" and "bc" the text is "a, bc" with spans
                // 0–1 and 3–5.
                start.add(stringBuilder.length());
                stringBuilder.append(boxActivityAction.getValue());
                end.add(stringBuilder.length());
                stringBuilder.append(", ");
            }
            // Drops the ", " that follows the last value.
            stringBuilder.setLength(stringBuilder.length() - 2);
            SpannableString spannableString = new SpannableString(stringBuilder);
            for (int i = 0; i < list.size(); i++) {
                // Each span captures its own action through this final local, so each link starts
                // its matching action.
                final BoxActivityActionA boxActivityAction = list.get(i);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        windowHelper.startActivity(boxActivityAction);
                    }
                }, start.get(i), end.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
            // Without LinkMovementMethod, ClickableSpans in a TextView do not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
