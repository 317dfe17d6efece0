/*
 * Shows one octave of piano keys as twelve buttons, reports taps to a listener and recolors keys
 * to give feedback. Taps go from per-button click handlers straight to the KeyPressListener,
 * always with octave -1. The feedback calls clear, highlightKey, unhighlightKey and showAccidental
 * are posted to the view's message queue, so they run later on the UI thread in the order they
 * were called. Key lookups go through a lazily built PianoKey-to-Button map, which reads its
 * buttons through a view-id cache filled on first use. The correct-key animation resets every key
 * to default colors shortly after it ends, while a wrong-key look stays until something resets the
 * colors.
 */
package nl.prinelia.sightreadingtrainer.trainer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.prinelia.sightreadingtrainer.R;
import nl.prinelia.sightreadingtrainer.ViewIds;
import nl.prinelia.sightreadingtrainer.exercise.KeyView;
import nl.prinelia.sightreadingtrainer.notes.Accidental;
import nl.prinelia.sightreadingtrainer.notes.NoteName;
import nl.prinelia.sightreadingtrainer.notes.PianoKey;

/**
 * View with octave piano keys (7 white keys and 5 black keys).
 */
public final class KeysView extends ConstraintLayout implements KeyView {
    /**
     * Null until setKeyListener is called; every click handler checks it, so taps before then are
     * dropped.
     */
    private KeyPressListener keyListener;
    /**
     * Holds the PianoKey-to-Button map, built once on the first getValue and kept afterwards.
     */
    private final Lazy<Map<PianoKey, Button>> keyButtonMapLazy;

    public interface KeyPressListener {
        /**
         * Clicks from this view always pass -1 as octave, so the octave is not checked.
         */
        void onKeyPressed(PianoKey key, int octave);
    }

    public KeysView(Context context) {
        this(context, null, 0);
    }

    public KeysView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Declared before inflation but only evaluated on first lookup, by which time the buttons
        // exist, so every lookup inside the factory finds its button.
        keyButtonMapLazy = LazyKt.lazy(new KeyButtonMapFactory());

        // Passing this as root attaches the layout's children to this view and returns this view,
        // so the findViewById calls below search the keys just added.
        View view = inflate(context, R.layout.keys, this);
        ((Button) view.findViewById(ViewIds.button_c)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.C, -1); });
        ((Button) view.findViewById(ViewIds.button_c_accidental)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.CAcc, -1); });
        ((Button) view.findViewById(ViewIds.button_d)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.D, -1); });
        ((Button) view.findViewById(ViewIds.button_d_accidental)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.DAcc, -1); });
        ((Button) view.findViewById(ViewIds.button_e)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.E, -1); });
        ((Button) view.findViewById(ViewIds.button_f)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.F, -1); });
        ((Button) view.findViewById(ViewIds.button_f_accidental)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.FAcc, -1); });
        ((Button) view.findViewById(ViewIds.button_g)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.G, -1); });
        ((Button) view.findViewById(ViewIds.button_g_accidental)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.GAcc, -1); });
        ((Button) view.findViewById(ViewIds.button_a)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.A, -1); });
        ((Button) view.findViewById(ViewIds.button_a_accidental)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.AAcc, -1); });
        ((Button) view.findViewById(ViewIds.button_b)).setOnClickListener(v -> { if (keyListener != null) keyListener.onKeyPressed(PianoKey.B, -1); });

        // Runs directly rather than posted, unlike clear, so the keys have their colors as soon as
        // the view is built.
        applyDefaultKeyColors();
    }

    private Map<PianoKey, Button> getKeyButtonMap() {
        return keyButtonMapLazy.getValue();
    }

    @Override
    public void clear() {
        // Posted rather than run directly, so it queues behind any highlight or label change
        // posted earlier instead of overtaking it.
        post(this::applyDefaultKeyColors);
    }

    @Override
    public void highlightKey(PianoKey key) {
        // The lookup and the throw happen inside the posted runnable, so an unknown key fails
        // later on the UI thread, not in the caller.
        post(() -> {
            app.logging.LogFacade.debug("Marking correct input " + key);
            Button button = getKeyButtonMap().get(key);
            if (button != null) {
                showCorrectKey(button);
            } else {
                throw new IllegalStateException("Unknown key");
            }
        });
    }

    @Override
    public void unhighlightKey(PianoKey key) {
        // Marks the key with wrong-input colors and a shake; nothing in this path resets them, so
        // they stay until clear or the reset that follows a correct-key animation.
        post(() -> {
            app.logging.LogFacade.debug("Marking wrong input " + key);
            Button button = getKeyButtonMap().get(key);
            if (button != null) {
                showWrongKey(button);
            } else {
                throw new IllegalStateException("Unknown key");
            }
        });
    }

    @Override
    public void showAccidental(Accidental accidental) {
        // Relabels only the five black keys. Each takes the white key below it for sharps and the
        // one above it for flats; for example, the key between C and D reads C# for Sharp or None
        // and Db for Flat.
        post(() -> {
            setKeyLabel((Button) findCachedViewById(ViewIds.button_c_accidental), NoteName.C, NoteName.D, accidental);
            setKeyLabel((Button) findCachedViewById(ViewIds.button_d_accidental), NoteName.D, NoteName.E, accidental);
            setKeyLabel((Button) findCachedViewById(ViewIds.button_f_accidental), NoteName.F, NoteName.G, accidental);
            setKeyLabel((Button) findCachedViewById(ViewIds.button_g_accidental), NoteName.G, NoteName.A, accidental);
            setKeyLabel((Button) findCachedViewById(ViewIds.button_a_accidental), NoteName.A, NoteName.B, accidental);
        });
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setKeyListener(KeyPressListener listener) {
        this.keyListener = listener;
    }

    /**
     * Resets all twelve keys, not only highlighted ones, so it also clears a wrong-key color left
     * on another key.
     */
    private void applyDefaultKeyColors() {
        applyWhiteKeyStyle((Button) findCachedViewById(ViewIds.button_c));
        applyBlackKeyStyle((Button) findCachedViewById(ViewIds.button_c_accidental));
        applyWhiteKeyStyle((Button) findCachedViewById(ViewIds.button_d));
        applyBlackKeyStyle((Button) findCachedViewById(ViewIds.button_d_accidental));
        applyWhiteKeyStyle((Button) findCachedViewById(ViewIds.button_e));
        applyWhiteKeyStyle((Button) findCachedViewById(ViewIds.button_f));
        applyBlackKeyStyle((Button) findCachedViewById(ViewIds.button_f_accidental));
        applyWhiteKeyStyle((Button) findCachedViewById(ViewIds.button_g));
        applyBlackKeyStyle((Button) findCachedViewById(ViewIds.button_g_accidental));
        applyWhiteKeyStyle((Button) findCachedViewById(ViewIds.button_a));
        applyBlackKeyStyle((Button) findCachedViewById(ViewIds.button_a_accidental));
        applyWhiteKeyStyle((Button) findCachedViewById(ViewIds.button_b));
    }

    private void applyWhiteKeyStyle(Button button) {
        button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.white_key_bg));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white_key_text_color));
    }

    private void applyBlackKeyStyle(Button button) {
        button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.black_key_bg));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.black_key_text_color));
    }

    /**
     * Colors the key and plays the correct animation; when the animation ends, all keys revert 300
     * ms later, wiping any other marks as well.
     */
    private void showCorrectKey(Button button) {
        button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.correct_key_bg));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.correct_key_text_color));

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.correct);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The delay is in milliseconds, and the runnable runs on the UI thread through
                // this view's queue.
                postDelayed(() -> applyDefaultKeyColors(), 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        button.startAnimation(animation);
    }

    private void showWrongKey(Button button) {
        button.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.wrong_key_bg));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.wrong_key_text_color));

        // Unlike showCorrectKey, no listener is set here, so the wrong colors remain after the
        // shake ends.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_error);
        button.startAnimation(animation);
    }

    @SuppressLint("SetTextI18n")
    private void setKeyLabel(Button button, NoteName normalNote, NoteName alternateNote, Accidental accidental) {
        String textToShow;
        // None and Sharp give the same label; the default branch throws for any other Accidental
        // value.
        switch (accidental) {
            case None:
                // Without an accidental, black keys are labelled as sharps
                textToShow = normalNote.name() + "#";
                break;
            case Sharp:
                textToShow = normalNote.name() + "#";
                break;
            case Flat:
                textToShow = alternateNote.name() + "b";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        button.setText(textToShow);
    }

    /**
     * Supplies the value for keyButtonMapLazy; invoke runs on the first getValue and maps each of
     * the twelve PianoKey values to its button.
     */
    private class KeyButtonMapFactory extends Lambda<Map<PianoKey, Button>> implements Function0<Map<PianoKey, Button>> {
        KeyButtonMapFactory() {
            super(0);
        }

        @Override
        public Map<PianoKey, Button> invoke() {
            // A key missing from this map makes highlightKey and unhighlightKey throw
            // IllegalStateException.
            return MapsKt.mapOf(
                    TuplesKt.to(PianoKey.C, ((Button) findCachedViewById(ViewIds.button_c))),
                    TuplesKt.to(PianoKey.CAcc, ((Button) findCachedViewById(ViewIds.button_c_accidental))),
                    TuplesKt.to(PianoKey.D, ((Button) findCachedViewById(ViewIds.button_d))),
                    TuplesKt.to(PianoKey.DAcc, ((Button) findCachedViewById(ViewIds.button_d_accidental))),
                    TuplesKt.to(PianoKey.E, ((Button) findCachedViewById(ViewIds.button_e))),
                    TuplesKt.to(PianoKey.F, ((Button) findCachedViewById(ViewIds.button_f))),
                    TuplesKt.to(PianoKey.FAcc, ((Button) findCachedViewById(ViewIds.button_f_accidental))),
                    TuplesKt.to(PianoKey.G, ((Button) findCachedViewById(ViewIds.button_g))),
                    TuplesKt.to(PianoKey.GAcc, ((Button) findCachedViewById(ViewIds.button_g_accidental))),
                    TuplesKt.to(PianoKey.A, ((Button) findCachedViewById(ViewIds.button_a))),
                    TuplesKt.to(PianoKey.AAcc, ((Button) findCachedViewById(ViewIds.button_a_accidental))),
                    TuplesKt.to(PianoKey.B, ((Button) findCachedViewById(ViewIds.button_b)))
            );
        }
    }

    /**
     * Maps view id to view; created on the first findCachedViewById call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Searches the view tree for an id once and reuses the result afterwards. A null result is
     * also stored, but because get then returns null again, the next call repeats the search and
     * overwrites the entry.
     */
    public View findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
