/*
 * Declares an empty class, with no fields or methods.
 */
package com.jalvefen.entity;

public class StepData {
}
