/*
 * Shows the lines serving a station as small coloured text badges arranged in rows inside a
 * LinearLayout. lineBadgesForStation loads the station's lines from the Room database on an
 * AsyncTask background thread and sorts them by type code, then name. In onPostExecute on the main
 * thread it builds or reuses the rows and fills them up to a fixed number of slots. putBadge
 * creates and sizes one TextView per badge, and format sets its text scale and its colours from
 * the line type and, for metro lines, the name. Because AsyncTask.execute is used, callers must be
 * on the main thread.
 */
package at.h4x.amsprung.wienerlinienapi;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.h4x.amsprung.R;
import at.h4x.amsprung.room.AppDatabase;
import at.h4x.amsprung.room.model.Line;
import at.h4x.amsprung.room.model.LineType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineBadgeHelper {
    private static final int DEFAULT_BADGE_LINES = 2;
    private static final int DEFAULT_BADGES_PER_LINE = 2;

    /**
     * Orders by type code first and by name only as a tie-break, using String.compareTo, so within
     * one type "10" sorts before "2". lineTypeComparator is read only when compare runs, after
     * both static fields are set.
     */
    private static final Comparator<Line> lineComparator = new Comparator<Line>() {
        @Override
        public int compare(Line o1, Line o2) {
            int codeComp = lineTypeComparator.compare(o1, o2);
            return codeComp == 0 ? o1.getName().compareTo(o2.getName()) : codeComp;
        }
    };

    private static final Comparator<Line> lineTypeComparator = new Comparator<Line>() {
        @Override
        public int compare(Line o1, Line o2) {
            // Negative when o1's type code is lower, so lower codes sort first.
            return o1.getType().getCode() - o2.getType().getCode();
        }
    };

    /**
     * Defaults give two rows of two badges, four slots in total.
     */
    public static final void lineBadgesForStation(final int stationId, final LinearLayout linearLayout) {
        lineBadgesForStation(stationId, linearLayout, DEFAULT_BADGE_LINES, DEFAULT_BADGES_PER_LINE);
    }

    public static final void lineBadgesForStation(final int stationId, final LinearLayout linearLayout, final int badgeLines, final int badgesPerLine) {
        AsyncTask<Void, Void, List<Line>> task = new AsyncTask<Void, Void, List<Line>>() {
            @Override
            protected List<Line> doInBackground(Void... voids) {
                AppDatabase appDatabase = AppDatabase.via(linearLayout.getContext());
                List<Line> lines = appDatabase.lineDao().getLinesForStationId(stationId);
                // Sorts the DAO's list in place and hands that same list to onPostExecute.
                Collections.sort(lines, lineComparator);

                return lines;
            }

            @Override
            protected void onPostExecute(List<Line> lines) {
                // Rows are rebuilt when the layout is empty or its first child is not a
                // LinearLayout. Otherwise the layout is taken to hold rows from an earlier call,
                // and its first badgeLines children are cleared, which needs at least that many
                // LinearLayout children.
                if (linearLayout.getChildCount() == 0 || !(linearLayout.getChildAt(0) instanceof LinearLayout)) {
                    linearLayout.removeAllViews();

                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    for (int i = 0; i < badgeLines; i++) {
                        LinearLayout badgeRow = new LinearLayout(linearLayout.getContext());
                        badgeRow.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.addView(badgeRow);
                    }
                } else {
                    for (int i = 0; i < badgeLines; i++) {
                        ((LinearLayout) linearLayout.getChildAt(i)).removeAllViews();
                    }
                }

                // truncate is true only when lines exceed the slots; exactly badgeLines *
                // badgesPerLine lines are all shown.
                boolean truncate = lines.size() > badgeLines * badgesPerLine;

                // Example with 6 lines and the 2x2 default: i runs 0 to 3, i / 2 puts slots 0 and
                // 1 in row 0 and slots 2 and 3 in row 1, and slot 3 shows "..." instead of the
                // fourth line.
                for (int i = 0; i < Math.min(badgeLines * badgesPerLine, lines.size()); i++) {
                    Line line = lines.get(i);

                    LinearLayout badgeRow = (LinearLayout) linearLayout.getChildAt(i / badgesPerLine);
                    if (i == badgeLines * badgesPerLine - 1 && truncate) {
                        // "..." is styled as BUS_CITY, which format draws as black text on light
                        // gray.
                        putBadge("...", LineType.BUS_CITY, badgeRow);
                    } else {
                        putBadge(line.getName(), line.getType(), badgeRow);
                    }
                }
            }
        };

        task.execute();
    }

    public static final void putBadge(String name, LineType lineType, LinearLayout linearLayout) {
        TextView textView = new TextView(linearLayout.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setText(name);

        float scale = linearLayout.getResources().getDisplayMetrics().density;
        // Badge side is 40 * 0.5 = 20 dp converted to pixels and truncated, e.g. 40 px at density
        // 2.
        int dpAsPixels = (int) (40 * scale * 0.5f);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(dpAsPixels);
        textView.setWidth(dpAsPixels);

        // 3 dp converted to pixels, rounded by adding 0.5 before truncation: density 1.5 gives 4.5
        // + 0.5 = 5 px. It is applied as left and bottom margin.
        int marginAsPixels = (int) (3 * scale + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginAsPixels, 0, 0, marginAsPixels);

        textView.setLayoutParams(layoutParams);

        format(textView, name, lineType);

        // Raises the badge one unit above its row's elevation.
        textView.setElevation(linearLayout.getElevation() + 1);

        linearLayout.addView(textView);
    }

    public static final void format(TextView textView, String name, LineType lineType) {
        // Names of three or more characters, such as "13A", are squeezed to 85% width; shorter or
        // null names get full width.
        if (name != null && name.length() >= 3) {
            textView.setTextScaleX(0.85f);
        } else {
            textView.setTextScaleX(1);
        }

        // METRO lines get white text on the U1 to U6 line colour, or black on light gray for any
        // other metro name. The three tram types get white on black, and every other type gets
        // black on light gray. Each branch returns, so no case falls into the next.
        switch (lineType) {
            case METRO:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
                switch (name) {
                    case "U1":
                        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.linetype_u1));
                        return;
                    case "U2":
                        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.linetype_u2));
                        return;
                    case "U3":
                        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.linetype_u3));
                        return;
                    case "U4":
                        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.linetype_u4));
                        return;
                    case "U5":
                        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.linetype_u5));
                        return;
                    case "U6":
                        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.linetype_u6));
                        return;
                    default:
                        textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.superlightgray));
                        textView.setTextColor(textView.getContext().getResources().getColor(R.color.black));
                        return;
                }
            case TRAM:
            case TRAM_VRT:
            case TRAM_WLB:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
                textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.black));
                return;
            default:
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.black));
                textView.setBackgroundColor(textView.getContext().getResources().getColor(R.color.superlightgray));
                return;
        }
    }
}
