/*
 * A game entity of type Sensor that carries a trigger kind, an action event and a number. Each
 * stays null or 0 until its setter runs.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.model.GameEvent;
import com.raltaren.android.xitosworld.model.TriggerType;

public class Sensor extends GameEntity {

	private TriggerType trigger;
	private GameEvent action;
	private int number;
	
	public Sensor() {
		this.type = EntityType.Sensor;
	}
	
	public GameEvent getAction(){
		return this.action;
	}
	
	public void setNumber(int number){
		this.number = number;
	}
	
	public void setAction(GameEvent action){
		this.action = action;
	}

	public void setTrigger(TriggerType trigger) {
		this.trigger = trigger;
	}
	
	public int getNumber(){
		return this.number;
	}

}
