// Stand-in for Repast J's AbstractGUIController: only the console switches, which have no effect here (there is no GUI console).
package uchicago.src.sim.engine;

public class AbstractGUIController {

	public static boolean CONSOLE_ERR = true;
	public static boolean CONSOLE_OUT = true;
}
