// Stand-in for Repast J's ListPropertyDescriptor: holds the labels of a parameter's values, which Repast's parameter panel would show.
package uchicago.src.reflector;

import java.util.Hashtable;

public class ListPropertyDescriptor {

	private final String name;
	private final Hashtable<?, ?> labels;

	public ListPropertyDescriptor(String name, Hashtable<?, ?> labels) {
		this.name = name;
		this.labels = labels;
	}
}
