package nl.vu.feweb.evolution.population;

import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.Individual;

/**
 * Groups are addressed by index, from 0 to getNumberGroups() - 1.
 */
public interface Population {

	/**
	 * Get number of groups
	 */
	public int getNumberGroups();
	
	/**
	 * Get a particular group by index
	 * 
	 * @param group
	 */
	public Group getGroup(int group);
	
	/**
	 * Replace the group at an index
	 */
	public void setGroup(int i, Group group);


	/**
	 * Add a group to the population
	 */
	public void addGroup(Group group);

	
	/**
	 * Check if the population has converged
	 */
	public boolean converged();

	/**
	 * The share of all individuals that equal the given one, from 0 to 1.
	 */
	public double getFrequency(Individual nonCoop);
	
	
	
}
