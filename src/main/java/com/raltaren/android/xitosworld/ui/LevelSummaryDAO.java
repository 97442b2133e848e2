/*
 * Holds the figures for one level's summary: enemy and coin totals with the counts reached, time
 * left and level number, through plain getters and setters that check nothing.
 */
package com.raltaren.android.xitosworld.ui;

/**
 * With no constructor, every field reads 0 until its setter runs. Killed and collected counts are
 * not limited to their totals.
 */
public class LevelSummaryDAO {

	private int enemiesTotal;
	private int enemiesKilled;
	private int coinsTotal;
	private int coinsCollected;
	private int timeLeft;
	private int levelNumber;

	public int getEnemiesTotal() {
		return enemiesTotal;
	}

	public int getEnemiesKilled() {
		return enemiesKilled;
	}

	public int getCoinsTotal() {
		return coinsTotal;
	}

	public int getCoinsCollected() {
		return coinsCollected;
	}

	public int getTimeLeft() {
		return timeLeft;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}

	public void setEnemiesTotal(int enemiesTotal) {
		this.enemiesTotal = enemiesTotal;
	}

	public void setEnemiesKilled(int enemiesKilled) {
		this.enemiesKilled = enemiesKilled;
	}

	public void setCoinsTotal(int coinsTotal) {
		this.coinsTotal = coinsTotal;
	}

	public void setCoinsCollected(int coinsCollected) {
		this.coinsCollected = coinsCollected;
	}

	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}
}
