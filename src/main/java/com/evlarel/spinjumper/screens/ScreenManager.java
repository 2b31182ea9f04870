package com.evlarel.spinjumper.screens;

import com.badlogic.gdx.Gdx;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.screens.transition.FadeInOutTransitionEffect;
import com.evlarel.spinjumper.screens.transition.TransitionEffect;
import com.evlarel.spinjumper.screens.transition.TransitionScreen;
import com.evlarel.spinjumper.screens.transition.TransitionableScreen;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Owns the current screen, the back stack, and fade transitions between screens.
 */
public class ScreenManager {
    public static final String TAG = ScreenManager.class.getName();
    // Stores the currently active screen
    private TransitionableScreen currentScreen = null;

    // Stack of screens to go back to
    private Stack<TransitionableScreen> screenStack = new Stack<TransitionableScreen>();

    // List of previous kept screens
    private ArrayList<TransitionableScreen> previouslyKeptScreens = new ArrayList<TransitionableScreen>();

    // List containing a fade in and fade out effect for transition
    private ArrayList<TransitionEffect> fadeInFadeOutEffects = new ArrayList<TransitionEffect>();

    // Screen being shown next
    private TransitionableScreen nextScreenToShow;

    private static final float TRANSITION_DURATION = 0.5f;

    private TransitionScreen transitionScreen;

    // Reference to the fade out effect for the current screen
    private FadeInOutTransitionEffect fadeOutTransitionEffect;

    // Reference to the fade in effect for the screen fading in
    private FadeInOutTransitionEffect fadeInTransitionEffect;

    // Whether a transition is currently active
    private boolean mTransitionActive = false;

    // Whether the animation should start
    private boolean startAnimation = false;

    private Game game;


    public ScreenManager(Game game) {
        this.game = game;
        //Create transition effects and set the duration
        fadeOutTransitionEffect = new FadeInOutTransitionEffect(game, false);
        fadeInTransitionEffect = new FadeInOutTransitionEffect(game, true);
        // Each fade lasts 0.25 s, so a full out-then-in transition takes 0.5 s.
        fadeOutTransitionEffect.setDuration(0.25f);
        fadeInTransitionEffect.setDuration(0.25f);

        // Add transition effects to the list
        fadeInFadeOutEffects.add(fadeOutTransitionEffect);
        // Fade-out is added before fade-in, and TransitionScreen receives the list in this order.
        fadeInFadeOutEffects.add(fadeInTransitionEffect);

        // Create the transition screen
        transitionScreen = new TransitionScreen(game);
    }

    /**
     * Show a screen without showing a loading bar
     */
    public void showScreen(TransitionableScreen nextScreen, boolean addToStack) {
        // Defaults: no loading bar, keep the current screen, no unloading, not a back navigation.
        showScreen(nextScreen, false, addToStack, true, false, false);
    }

    /**
     * Push a screen onto the back stack without showing another screen.
     */
    public void addScreenToBackStack(TransitionableScreen currentScreen) {
        // Pushes without any transition or loading; the stack is only read on back presses.
        this.screenStack.push(currentScreen);
    }


    /**
     * Show a given screen
     *
     * @param nextScreen     the screen to go to
     * @param showLoadingBar true to show the loading screen, false if not
     */
    public void showScreen(TransitionableScreen nextScreen, boolean showLoadingBar, boolean pushCurrentScreen, boolean keepCurrentScreen, boolean unloadPreviousScreens, boolean isBackButton) {
        // Calls made while a transition is active are ignored entirely, including loading the next
        // screen.
        if (!mTransitionActive) {

            // release any previously kept screens, but only if new transition has been started
            if (unloadPreviousScreens) {
                // Walks backwards so remove(i) never shifts entries not yet visited.
                for (int i = previouslyKeptScreens.size() - 1; i >= 0; i--) {
                    TransitionableScreen previousScreen = previouslyKeptScreens.remove(i);
                    previousScreen.unload();
                }
            }

            if (currentScreen != null) {
                // Put the screen in the currentScreen stack. The pushCurrentScreen boolean can be used to override this behaviour
                if (pushCurrentScreen) {
                    screenStack.push(currentScreen);
                }

                // If the current screen isn't kept, remember it so it can be unloaded later
                if (!keepCurrentScreen) {
                    previouslyKeptScreens.add(currentScreen);
                }

            }

            // reset the transition effects
            fadeOutTransitionEffect.reset();
            fadeInTransitionEffect.reset();


            // Remove screens of the same type from the back stack
            for (int i = screenStack.size() - 1; i >= 0; i--) {
                // Leaves at most one screen per class on the back stack, including one just pushed
                // from currentScreen.
                if (screenStack.get(i).getClass().equals(nextScreen.getClass())) {
                    screenStack.remove(i);
                }
            }

            // If there is a currentScreen to set/get data from
            if (currentScreen != null) {
                // Activate transition
                mTransitionActive = true;

                // Set the transition screens
                transitionScreen.init(currentScreen, nextScreen, fadeInFadeOutEffects, keepCurrentScreen);

                // Set if to show the load bar
                transitionScreen.setShowBar(showLoadingBar);

                // Set the transition screen
                game.setScreen(transitionScreen);
            } else {
                // With no current screen there is nothing to fade from; render() shows this once
                // assets finish loading.
                nextScreenToShow = nextScreen;
            }

            //Load the next screen
            if (!nextScreen.isLoaded()) {
                // reInit runs immediately for an already loaded screen, before it is actually
                // shown.
                nextScreen.load();
            } else {
                nextScreen.reInit();
            }

        }
    }


    /**
     * Use to check if the next screen has finished its loading, if so, show it.
     */
    public void render() {
        // AssetManager.update() returns true only when all queued assets are loaded, so no screen
        // switch happens while loading.
        if (game.getAssetManager().update()) {
            if (nextScreenToShow != null) {
                game.setScreen(nextScreenToShow);
                currentScreen = nextScreenToShow;
                mTransitionActive = false;
            }
            nextScreenToShow = null;
        }
    }

    public void handleBackButton() {
        Gdx.app.log("Debug", "handle back button (screenmanager)");
        // Back presses are ignored during transitions; the current screen gets the first chance to
        // handle them.
        if (!mTransitionActive) {
            if (currentScreen != null) {
                if (currentScreen.handleBackButton() == false) {
                    if (screenStack.isEmpty() == false) {
                        // Get previous screen
                        TransitionableScreen previousScreen = screenStack.pop();

                        // Check if screen is on previousScreens stack, if so remove it
                        for (int i = previouslyKeptScreens.size() - 1; i >= 0; i--) {
                            // The popped screen is taken off the unload list so it is not unloaded
                            // after being shown again.
                            if (previouslyKeptScreens.get(i).equals(previousScreen)) {
                                previouslyKeptScreens.remove(i);
                            }

                        }

                        // Going back pushes nothing and keeps the current screen.
                        showScreen(previousScreen, false, false, true, false, false);

                    } else {
                        // No transition is active and there are no more screens on the stack, so exit application
                        Gdx.app.exit();
                    }
                }
            }
        }
    }

    public void update() {
    }

    public void pause() {
        // currentScreen stays null until render() first shows a screen, so early lifecycle calls
        // are dropped.
        if (currentScreen != null) {
            currentScreen.pause();
        }
    }

    public void resume() {
        if (currentScreen != null) {
            currentScreen.resume();
        }
    }

    public void resize(int width, int height) {
        if (currentScreen != null) {
            currentScreen.resize(width, height);
        }
    }

    public void dispose() {
        // Each stacked screen is unloaded before it is disposed; the current screen follows last.
        for (int i = 0; i < screenStack.size(); i++) {
            if (screenStack.get(i) != null) {
                screenStack.get(i).unload();
                screenStack.get(i).dispose();

            }
        }

        screenStack.clear();

        if (currentScreen != null) {
            currentScreen.unload();
            currentScreen.dispose();
        }
    }


    public TransitionableScreen getCurrentScreen() {
        return currentScreen;
    }

    // --- getters and setters
    public TransitionableScreen getNextScreenToShow() {
        return nextScreenToShow;
    }

    public void setNextScreenToShow(TransitionableScreen nextScreenToShow) {
        this.nextScreenToShow = nextScreenToShow;
    }
}
