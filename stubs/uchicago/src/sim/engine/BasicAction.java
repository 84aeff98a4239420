// Stand-in for Repast J's BasicAction: an action that a Schedule executes.
package uchicago.src.sim.engine;

public abstract class BasicAction {

	public abstract void execute();
}
