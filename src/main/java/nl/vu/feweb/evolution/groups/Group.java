/*
 * Defines a group of individuals that carries one shared fitness value besides its members' own,
 * with index-based access, random picking, iteration and copying of the whole group.
 */
package nl.vu.feweb.evolution.groups;

import java.util.Collection;
import java.util.Iterator;

import nl.vu.feweb.evolution.individuals.Individual;

public interface Group {
	public int size();
	
	public Collection<Individual> getIndividuals();
	public Individual getIndividual(int index);

	public void setIndividual(Individual individual, int index);

	public void addIndividual(Individual individual);
	public double getGroupFitness();
	
	public Individual getRandomIndividual();
	
	public void setGroupFitness(double groupFitness);

	public Group getCopy();
	
	public void removeIndividual(int index);

	public void clear();

	public Iterator<Individual> iterator();
	
	public void removeIndividual(Individual individualToRemove);
}
