package com.raltaren.android.xitosworld.game;

/**
 * A level's result: its number, enemies and coins (total and taken) and the time left. Each reads 0 until set. The setters accept any value without checks,
 * and nothing is synchronized.
 */
public class ValueHolder{
    private int  levelNumber, enemiesTotal, enemiesKilled;
    private int coinsTotal, coinsCollected, timeLeft;

    public int getEnemiesTotal() {
        return enemiesTotal;
    }

    public void setLevelNumber(int levelNumber){
        this.levelNumber = levelNumber;
    }

    public int getEnemiesKilled() {
        return enemiesKilled;
    }

    public void setEnemiesTotal(int enemiesTotal){
        this.enemiesTotal = enemiesTotal;
    }

    public int getCoinsTotal(){
        return coinsTotal;
    }

    public void setEnemiesKilled(int enemiesKilled) {
        this.enemiesKilled = enemiesKilled;
    }

    public int getCoinsCollected() {
        return coinsCollected;
    }

    public void setCoinsTotal(int coinsTotal) {
        this.coinsTotal = coinsTotal;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setCoinsCollected(int coinsCollected) {
        this.coinsCollected = coinsCollected;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }
}
