/*
 * Monster, a moving object that carries an id, a monster type and a separate rectangle collision
 * box. Both constructors set the type to Monster and store the id; the one that takes a shape
 * reaches these steps by chaining to the id-only constructor.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.MonsterType;
import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;

public class Monster extends MovingObject {
	private MonsterType monsterType;
	private Rectangle collisionBox;
	private int id;
	
	/**
	 * The shape stays unset here and has to be assigned later if it is needed.
	 */
	public Monster(int monsterId) {
		super();
		this.type = ObjectType.Monster;
		this.id = monsterId;
	}
	
	public Monster(Shape shape, int monsterId) {
		this(monsterId);
		this.shape = shape;
	}

	public Rectangle getCollisionBox() {
		return collisionBox;
	}

	public void setCollisionBox(Rectangle collisionBox) {
		this.collisionBox = collisionBox;
	}


	public int getId() {
		return id;
	}

	public MonsterType getMonsterType() {
		return monsterType;
	}

	public void setMonsterType(MonsterType monsterType) {
		this.monsterType = monsterType;
	}	
}
