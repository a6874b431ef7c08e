package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

private const val ANGLE_RATE = 2.22

private const val STEP_ONE = 1
private const val STEP_TWO = 2
private const val STEP_THREE = 3

private const val DEFAULT_ANGLE = 30
private const val DEFAULT_STEP = 1
