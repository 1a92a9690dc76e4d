/*
 * Holds one public exercise id with a getter, and nothing else.
 */
package com.jalvefen.entity;

public class JumpEntity {
	public int exerciseId;

	public int getExerciseId() {
		return exerciseId;
	}
}
