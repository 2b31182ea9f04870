/*
 * Leaderboard and achievement operations: score submission per leaderboard index, unlocking
 * achievements, setting progress against a maximum, and showing screens.
 */
package com.evlarel.spinjumper.handlers;

public interface LeaderboardsAchievementsManagerInterface {



        void init();
        void showAchievements();
        void showLeaderboard(int id);
        void submitScore(int leaderboardIndex, long margin);
        void unlockAchievement(String achievementIndex);
        void setAchievementValue(String achievementId, int val, int max);


}
