/*
 * Persists the player's progress in the GAMESTATE preferences: best score, active and best
 * activated stage, and the consider-challenges prompt flags. The best score is read once in the
 * constructor and cached. The setters write through and flush at once. init creates the skill
 * levels manager separately, and Game calls it only after assets finish loading.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evlarel.spinjumper.skilllevels.SkillLevelsManager;

public class GameState {

    /**
     * These key strings are what the device stores; renaming one leaves earlier saved values
     * unread.
     */
    private final String PREF_KEY = "GAMESTATE";
    private final String BEST_LEVEL_KEY = "level";
    private final String BEST_SCORE_KEY = "score";
    private final String ACTIVE_STAGE_KEY = "activeStage";
    private final String BEST_ACTIVATED_STAGE_KEY = "bestActivetedStage";
    private final String DONT_SHOW_CONSIDER_CHALLENGES_AGAIN = "dontShowConsiderChallengesAgain";
    private final String CONSIDER_CHALLENGES = "considerChallenge";
    private Game game;
    private Preferences prefs;
    private SkillLevelsManager skillLevelsManager;
    private long score;

    public GameState(Game game) {
        this.game = game;
        score = initScore();
    }

    public void init() {
        skillLevelsManager = new SkillLevelsManager(game);
    }

    /**
     * Opened lazily; the constructor's initScore call is the first use.
     */
    public Preferences getPreferences() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences(PREF_KEY);
        }
        return prefs;
    }

    private int initLevel(int level) {
        return getPreferences().getInteger(BEST_LEVEL_KEY + level);
    }

    /**
     * Keeps the higher of the stored best and the new score, and returns true when the new score
     * reached it. Example: with a best of 100, 80 keeps 100 and returns false, 100 returns true,
     * and 150 stores 150 and returns true.
     */
    public boolean setScore(long score) {
        this.score = Math.max(getBestScore(), score);
        getPreferences().putLong(BEST_SCORE_KEY, this.score);
        getPreferences().flush();
        return getBestScore() == score;
    }

    private long initScore() {
        return getPreferences().getLong(BEST_SCORE_KEY);
    }

    public long getBestScore() {
        return score;
    }

    public int getBestActivatedStage() {
        return getPreferences().getInteger(BEST_ACTIVATED_STAGE_KEY, 0);
    }

    public void setActiveStage(int stage) {
        getPreferences().putInteger(ACTIVE_STAGE_KEY, stage);
        // The best activated stage only rises: moving from stage 5 back to 2 leaves the best at 5.
        if (stage > getBestActivatedStage())
            getPreferences().putInteger(BEST_ACTIVATED_STAGE_KEY, stage);
        getPreferences().flush();
    }

    public int getActiveStage() {
        return getPreferences().getInteger(ACTIVE_STAGE_KEY, 0);
    }

    public boolean setConsiderChallenges() {
        boolean included = false;
        // Returns false and sets nothing once the player has opted out of the prompt.
        if (!getPreferences().getBoolean(DONT_SHOW_CONSIDER_CHALLENGES_AGAIN, false)) {
            included = true;
            getPreferences().putBoolean(CONSIDER_CHALLENGES, true);
            getPreferences().flush();
        }
        return included;
    }

    public boolean getConsiderChallenges() {
        return getPreferences().getBoolean(CONSIDER_CHALLENGES, false);
    }

    public void dontShowConsiderChallengesAgain() {
        getPreferences().putBoolean(DONT_SHOW_CONSIDER_CHALLENGES_AGAIN, true);
        // Also clears any pending request.
        getPreferences().putBoolean(CONSIDER_CHALLENGES, false);
        getPreferences().flush();
    }

    public SkillLevelsManager getSkillLevelsManager() {
        return skillLevelsManager;
    }
}
