/*
 * Stores groups in an ArrayList in insertion order and answers population queries by walking them.
 * converged flattens all individuals through PopulationUtils.getList and checks neighbours for
 * equality, while getFrequency counts matches group by group.
 */
package nl.vu.feweb.evolution.population.impl;

import java.util.ArrayList;
import java.util.List;

import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.groups.impl.GroupArrayListImpl;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.evolution.utils.PopulationUtils;

public class PopulationArrayListImpl implements Population {


	private List<Group> groups;
	
	public PopulationArrayListImpl() {
		groups = new ArrayList<Group>();
	}

	@Override
	public void addGroup(Group group) {
		groups.add(group);
	}

	@Override
	public Group getGroup(int groupIndex) {
		return groups.get(groupIndex);
	}


	@Override
	public int getNumberGroups() {
		return groups.size();
	}


	@Override
	public void setGroup(int groupIndex, Group group) {
		groups.set(groupIndex, group);
	}
	
	/**
	 * Builds numberGroups groups, each from GroupArrayListImpl.getRandomGroup with the same
	 * groupSize and myInd. A zero or negative numberGroups gives an empty population.
	 */
	public static Population getRandomPopulation(int numberGroups, int groupSize, Individual myInd) {
		Population p = new PopulationArrayListImpl();
		for(int i = 0; i < numberGroups; i++) {
			p.addGroup(GroupArrayListImpl.getRandomGroup(groupSize, myInd));
		}
		return p;
	}
	
	
	public String toString() {
		return this.size() + " " + groups.toString();
	}
	
	private int size() {
		return PopulationUtils.getList(this).size();
	}
	
	/**
	 * Checking each adjacent pair proves all individuals equal when equals is transitive. An empty
	 * or one-element list counts as converged.
	 */
	public boolean converged() {
		ArrayList<Individual> list = PopulationUtils.getList(this);
		for(int i = 0; i < list.size() - 1; i++) {
			if(!list.get(i).equals(list.get(i+1))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public double getFrequency(Individual individual) {
		//Count the occurrencies of a particular type of individual
		int totalSize = 0;
		int ocurrences = 0;
		for(int i = 0; i < this.getNumberGroups(); i++){
			Group g = this.getGroup(i);
			for(int j = 0; j < g.size(); j++) {
				if(individual.equals(g.getIndividual(j))) {
					ocurrences++;
				}
				totalSize++;
			}
		}
		// Uses double division, so 3 matches among 12 individuals gives 0.25. With no individuals,
		// 0/0 yields NaN rather than throwing.
		return (double) ocurrences / totalSize;
	}
}
