/*
 * Main practice screen: it receives its presenter and MIDI connector by injection, wires the
 * notation and on-screen keys to the presenter, and lets the start button begin a fresh session.
 * The presenter reports back through showSession, which switches between the idle view, showing
 * only the start button, and the practice view, writes level, streak and progress, and animates
 * changes measured against the values kept in lastShown. The presenter is the MIDI key listener
 * only while the activity is resumed.
 */
package nl.prinelia.sightreadingtrainer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import nl.prinelia.sightreadingtrainer.di.AppInjector;
import nl.prinelia.sightreadingtrainer.exercise.MasterView;
import nl.prinelia.sightreadingtrainer.exercise.TrainerPresenter;
import nl.prinelia.sightreadingtrainer.notes.NoteCursor;
import nl.prinelia.sightreadingtrainer.midi.MidiConnector;
import nl.prinelia.sightreadingtrainer.settings.SettingsActivity;
import nl.prinelia.sightreadingtrainer.settings.docs.HelpActivity;
import nl.prinelia.sightreadingtrainer.trainer.ui.KeysView;
import nl.prinelia.sightreadingtrainer.trainer.ui.NotationView;
import nl.prinelia.sightreadingtrainer.util.TextViewKt;

public final class MainActivity extends BaseActivity implements MasterView {

    /**
     * Set by the injection call at the start of onCreate; onResume and onPause rely on both fields
     * being non-null by then.
     */
    public TrainerPresenter presenter;
    public MidiConnector midiConnector;

    public final TrainerPresenter getPresenter() {
        return this.presenter;
    }
    /**
     * Holds the level and streak last shown, so showSession can detect a change.
     */
    private NoteCursor lastShown = new NoteCursor();
    /**
     * Lazily created map from view id to view, so the many lookups in showSession skip
     * findViewById after the first one.
     */
    private HashMap<Integer, View> viewCache;

    public MainActivity() {
        super(R.layout.main_activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate, which inflates the layout given to the
        // constructor; the view lookups below must come after that call.
        AppInjector.Companion.get().inject(this);
        super.onCreate(bundle);

        NotationView notation = (NotationView) findCachedView(ViewIds.notation);
        KeysView keys = (KeysView) findCachedView(ViewIds.keys);
        // The presenter receives this activity as its MasterView together with both views, and
        // also listens to presses on the on-screen keys.
        presenter.attachViews(this, notation, keys);
        keys.setKeyListener(presenter);

        ((Button) findCachedView(ViewIds.start_practice_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each press starts from a new cursor rather than continuing an earlier session.
                getPresenter().startSession(new NoteCursor());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Unhandled items, including the home button, go to BaseActivity, which closes the screen
        // on home.
        switch (item.getItemId()) {
            case R.id.menu_settings:
                startActivity(SettingsActivity.Companion.newIntent(this));
                return true;
            case R.id.menu_help:
                startActivity(HelpActivity.companion.createIntent(this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Clears the key listener on pause. onResume sets the presenter through setKeyListener.
        midiConnector.setKeyListener(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the presenter first, then routes MIDI key input to it again.
        presenter.update();
        midiConnector.setKeyListener(presenter);
    }

    @Override
    public void showSession(NoteCursor session) {
        // Wrapped in runOnUiThread so it can be called from any thread while the views are only
        // touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // A non-null session shows the staff and the level and streak displays and hides
                // the start button; null reverses this.
                if (session != null) {
                    Button button = (Button) findCachedView(ViewIds.start_practice_button);
                    button.setVisibility(View.GONE);

                    FrameLayout frameLayout = (FrameLayout) findCachedView(ViewIds.notation_container);
                    frameLayout.setVisibility(View.VISIBLE);

                    TextView streakValue = (TextView) findCachedView(ViewIds.streak_value);
                    streakValue.setVisibility(View.VISIBLE);

                    TextView streakText = (TextView) findCachedView(ViewIds.streak_text);
                    streakText.setVisibility(View.VISIBLE);

                    TextView levelValue = (TextView) findCachedView(ViewIds.level_value);
                    levelValue.setVisibility(View.VISIBLE);

                    TextView levelText = (TextView) findCachedView(ViewIds.level_text);
                    levelText.setVisibility(View.VISIBLE);

                } else {
                    Button button = (Button) findCachedView(ViewIds.start_practice_button);
                    button.setVisibility(View.VISIBLE);
                    FrameLayout frameLayout = (FrameLayout) findCachedView(ViewIds.notation_container);
                    frameLayout.setVisibility(View.GONE);
                    TextView streakValue = (TextView) findCachedView(ViewIds.streak_value);
                    streakValue.setVisibility(View.GONE);
                    TextView streakText = (TextView) findCachedView(ViewIds.streak_text);
                    streakText.setVisibility(View.GONE);
                    TextView levelValue = (TextView) findCachedView(ViewIds.level_value);
                    levelValue.setVisibility(View.GONE);
                    TextView levelText = (TextView) findCachedView(ViewIds.level_text);
                    levelText.setVisibility(View.GONE);
                }

                // Without a session the display falls back to level 1, streak 0 and empty
                // progress, so ending a session after, say, level 3 and streak 5 counts as a drop
                // and plays the error animations below.
                int level = session != null ? session.getLevel() : 1;
                int streak = session != null ? session.getStreak() : 0;
                int previousLevel = lastShown.getLevel();
                int previousStreak = lastShown.getStreak();
                TextView levelValue = (TextView) findCachedView(ViewIds.level_value);
                levelValue.setText(getString(R.string.level_text, level));
                ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.level_progressbar);
                progressBar.setProgress(session != null ? session.getProgress() : 0);
                TextView streakValue = (TextView) findCachedView(ViewIds.streak_value);
                streakValue.setText(getString(R.string.streak_text, streak));
                // Example: lastShown level 3 and new level 2 plays the error animation and tints
                // the value with the error color; the listener sets the color back to black one
                // second after the animation ends.
                if (level < previousLevel) {
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.move_error);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            TextView levelValue = (TextView) findCachedView(ViewIds.level_value);
                            levelValue.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    TextView levelValue = (TextView) findCachedView(ViewIds.level_value);
                                    levelValue.setTextColor(Color.BLACK);
                                }
                            }, 1000L);
                        }
                    });
                    levelValue.startAnimation(anim);
                    // The tint is applied right after the animation starts and stays until the
                    // delayed reset.
                    TextViewKt.setTextColorFromResource(levelValue, R.color.design_default_color_error);
                }
                // A level rise plays the correct animation and uses the correct-key color, reset
                // to black the same way.
                if (level > previousLevel) {
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.correct);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            TextView levelValue = (TextView) findCachedView(ViewIds.level_value);
                            levelValue.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    TextView levelValue = (TextView) findCachedView(ViewIds.level_value);
                                    levelValue.setTextColor(Color.BLACK);
                                }
                            }, 1000L);
                        }
                    });
                    levelValue.startAnimation(anim);
                    TextViewKt.setTextColorFromResource(levelValue, R.color.correct_key_bg);
                }
                // Only a falling streak is animated; a rising streak just shows the new number.
                if (streak < previousStreak) {
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.move_error);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            TextView streakValue = (TextView) findCachedView(ViewIds.streak_value);
                            streakValue.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    TextView streakValue = (TextView) findCachedView(ViewIds.streak_value);
                                    streakValue.setTextColor(Color.BLACK);
                                }
                            }, 1000L);
                        }
                    });
                    streakValue.startAnimation(anim);
                    TextViewKt.setTextColorFromResource(streakValue, R.color.design_default_color_error);
                }

                // Saved last, after every comparison, so the next call compares against what is on
                // screen now; saving earlier would make the values equal and skip every animation.
                lastShown.setLevel(level);
                lastShown.setStreak(streak);
            }
        });
    }

    /**
     * Returns the view for the id, calling findViewById until a view is found; a null result is
     * stored too, so a missing id is looked up again on each call.
     */
    public View findCachedView(int i) {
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
