/*
 * Sensor object that carries a sensor type, an activation event and the id of an attached item,
 * all plain fields with accessors. Either constructor marks the type as Sensor.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ActivationEvent;
import com.raltaren.android.xitosworld.enums.ObjectType;
import com.raltaren.android.xitosworld.enums.SensorType;

import org.andengine.entity.shape.Shape;

public class Sensor extends PhysicObject {
	private SensorType sensorType;
	private ActivationEvent activationEvent;
	private int attachedItemId;

	/**
	 * Leaves attachedItemId at 0 and sensorType null.
	 */
	public Sensor() {
		super();
		this.type = ObjectType.Sensor;
	}

	public Sensor(Shape shape, SensorType sensorType) {
		this.shape = shape;
		this.sensorType = sensorType;
		this.type = ObjectType.Sensor;
		// Starts at -1 here, while the no-arg constructor leaves it at 0.
		this.attachedItemId = -1;
	}

	public SensorType getSensorType() {
		return sensorType;
	}

	public ActivationEvent getActivationEvent() {
		return activationEvent;
	}

	public void setSensorType(SensorType sensorType) {
		this.sensorType = sensorType;
	}

	public void setActivationEvent(ActivationEvent activationEvent) {
		this.activationEvent = activationEvent;
	}

	public int getAttachedItemId() {
		return attachedItemId;
	}

	public void setAttachedItemId(int attachedItemId) {
		this.attachedItemId = attachedItemId;
	}
}
