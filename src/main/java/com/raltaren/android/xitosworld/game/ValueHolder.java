package com.raltaren.android.xitosworld.game;

/**
 * Six independent int values that read 0 until set. The setters accept any value without checks,
 * and nothing is synchronized.
 */
public class ValueHolder{
    private int  valueOne, valueTwo, valueThree;
    private int valueFour, valueFive, valueSix;

    public int getValueTwo() {
        return valueTwo;
    }

    public void setValueOne(int valueOne){
        this.valueOne = valueOne;
    }

    public int getValueThree() {
        return valueThree;
    }

    public void setValueTwo(int valueTwo){
        this.valueTwo = valueTwo;
    }

    public int getValueFour(){
        return valueFour;
    }

    public void setValueThree(int valueThree) {
        this.valueThree = valueThree;
    }

    public int getValueFive() {
        return valueFive;
    }

    public void setValueFour(int valueFour) {
        this.valueFour = valueFour;
    }

    public int getValueSix() {
        return valueSix;
    }

    public void setValueFive(int valueFive) {
        this.valueFive = valueFive;
    }

    public int getValueOne() {
        return valueOne;
    }

    public void setValueSix(int valueSix) {
        this.valueSix = valueSix;
    }
}
