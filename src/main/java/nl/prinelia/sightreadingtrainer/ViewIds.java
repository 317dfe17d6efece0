/*
 * Gives every view id that the screens look up a constant here under the same name as in R.id,
 * each holding that R.id value. ViewIds.notation and R.id.notation are therefore the same number,
 * and a renamed layout id needs its line here changed too.
 */
package nl.prinelia.sightreadingtrainer;

/**
 * The ids of the views that the screens look up, equal to R's.
 */
public final class ViewIds {
    public static final int notation_container = R.id.notation_container;
    public static final int notation = R.id.notation;
    public static final int keys = R.id.keys;
    public static final int start_practice_button = R.id.start_practice_button;
    public static final int level_text = R.id.level_text;
    public static final int level_value = R.id.level_value;
    public static final int level_progressbar = R.id.level_progressbar;
    public static final int streak_text = R.id.streak_text;
    public static final int streak_value = R.id.streak_value;
    public static final int note_imageView = R.id.note_imageView;
    /**
     * Twelve key buttons run from C up to B by semitone, with each accidental button right after
     * its natural; E and B have none.
     */
    public static final int button_c = R.id.button_c;
    public static final int button_c_accidental = R.id.button_c_accidental;
    public static final int button_d = R.id.button_d;
    public static final int button_d_accidental = R.id.button_d_accidental;
    public static final int button_e = R.id.button_e;
    public static final int button_f = R.id.button_f;
    public static final int button_f_accidental = R.id.button_f_accidental;
    public static final int button_g = R.id.button_g;
    public static final int button_g_accidental = R.id.button_g_accidental;
    public static final int button_a = R.id.button_a;
    public static final int button_a_accidental = R.id.button_a_accidental;
    public static final int button_b = R.id.button_b;
    public static final int webview = R.id.webview;
    public static final int progress = R.id.progress;
}
