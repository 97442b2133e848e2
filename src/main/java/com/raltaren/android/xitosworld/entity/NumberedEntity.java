/*
 * A TypedEntity that also carries an integer number, fixed in the constructor and read back
 * through getNumber.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class NumberedEntity extends TypedEntity{

	final int number;
	
	public NumberedEntity(final org.andengine.entity.shape.Shape shape, final EntityType type, final int number) {
		super(shape, type);
		this.number = number;
	}
	
	public int getNumber(){
		return this.number;
	}

}
