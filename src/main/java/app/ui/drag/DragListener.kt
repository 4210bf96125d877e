/*
 * Declares a member-less marker interface that ExerciseAdapter receives as its dragListener.
 */
package app.ui.drag

interface DragListener
