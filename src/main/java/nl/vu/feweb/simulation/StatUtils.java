/*
 * Sums a list of boxed doubles and divides that sum by the list size for the mean; both return 0
 * on an empty list.
 */
package nl.vu.feweb.simulation;

import java.util.Iterator;
import java.util.List;

public class StatUtils {
	
	public static double mean(List<Double> values) {
		if (values.isEmpty())
			return 0;
		double sum = sum(values);
		return sum/new Double(values.size());
	}
	
	public static double sum(List<Double> values) {
		if (values.isEmpty())
			return 0;
		double sum = 0;
		
		Iterator<Double> iter = values.iterator();
		while (iter.hasNext()) {
			Double element = iter.next();
			
			// A null element throws NullPointerException here when it is unboxed.
			sum += element;
		}
		
		return sum;
	}
}
