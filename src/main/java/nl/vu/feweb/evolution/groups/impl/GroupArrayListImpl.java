/*
 * Keeps a group's members in an ArrayList together with a separate group fitness. Members are
 * added one by one or through the live list that getIndividuals exposes. getRandomGroup and
 * getCopy build new groups from a template member or from this group. toString reports size, group
 * fitness and a per-strategy tally that depends on the members' own toString output.
 */
package nl.vu.feweb.evolution.groups.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.vu.feweb.evolution.groups.Group;
import nl.vu.feweb.evolution.individuals.Individual;
import nl.vu.feweb.simulation.PseudoRandomSequence;

import org.apache.commons.lang.StringUtils;

public class GroupArrayListImpl implements Group {

	/**
	 * Group fitness starts at Double.MIN_VALUE, the smallest positive double, until
	 * setGroupFitness stores a value; getCopy carries it over.
	 */
	private double fitness = Double.MIN_VALUE;

	private List<Individual> individuals;

	public GroupArrayListImpl() {
		individuals = new ArrayList<Individual>();
	}

	/**
	 * Returns the backing list itself, so adding to or removing from the result changes this
	 * group.
	 */
	public List<Individual> getIndividuals() {
		return individuals;
	}

	public void setIndividuals(List<Individual> individuals) {
		this.individuals = individuals;
	}

	public void addIndividual(Individual individual) {
		individuals.add(individual);
	}

	public Individual getIndividual(int index) {
		return individuals.get(index);
	}

	public int size() {
		return individuals.size();
	}

	public void setIndividual(Individual individual, int index) {
		individuals.set(index, individual);
	}

	@Override
	public String toString() {
		// For three members and fitness 0.5 this gives "[G s 3f 0.5 - A 1 P 0 T 2 E 0]"; no space
		// separates the size from "f".
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append("G s ");
		buffer.append(this.size());
		buffer.append("f ");
		buffer.append(this.fitness);
		buffer.append(" - ");
		buffer.append(compositionString());
		buffer.append("]");

		return buffer.toString();
	}

	/**
	 * Tallies each strategy letter followed by " f", as each member's toString writes it, so the
	 * exponent of a fitness such as 4.9E-324 is not counted. The counts depend on that toString.
	 */
	private String compositionString() {
		StringBuffer buffer = new StringBuffer();
		String individualsString = individuals.toString();
		buffer.append("A "
				+ StringUtils.countMatches(individualsString, "A f") + " ");
		buffer.append("P "
				+ StringUtils.countMatches(individualsString, "P f") + " ");
		buffer.append("T "
				+ StringUtils.countMatches(individualsString, "T f") + " ");
		buffer.append("E "
				+ StringUtils.countMatches(individualsString, "E f"));
		return buffer.toString();
	}

	/**
	 * Fills a new group with groupSize members from the template's getRandomIndividual; the
	 * template itself is not added, and a size of zero or less yields an empty group.
	 */
	public static Group getRandomGroup(int groupSize, Individual individual) {
		Group group = new GroupArrayListImpl();

		for (int i = 0; i < groupSize; i++) {
			group.addIndividual(individual.getRandomIndividual());
		}
		return group;
	}

	public double getGroupFitness() {

		return fitness;
	}

	public Individual getRandomIndividual() {
		int index = PseudoRandomSequence.nextInt(this.size());
		return individuals.get(index);
	}

	public void setGroupFitness(double groupFitness) {
		fitness = groupFitness;
	}

	/**
	 * Builds the copy from each member's getCopy rather than sharing member objects, then copies
	 * the group fitness.
	 */
	public Group getCopy() {
		Group copy = new GroupArrayListImpl();
		for (int i = 0; i < this.size(); i++) {
			copy.addIndividual(this.getIndividual(i).getCopy());
		}
		copy.setGroupFitness(this.getGroupFitness());
		return copy;
	}

	public void removeIndividual(int index) {
		individuals.remove(index);

	}

	public void clear() {

		individuals.clear();

	}

	@Override
	public Iterator<Individual> iterator() {
		return individuals.iterator();
	}

	@Override
	public void removeIndividual(Individual individual) {
		// Matches by reference with ==, not equals, so a different DiscriminatorPD object with the
		// same strategy is not removed.
		for (int i = 0; i < individuals.size(); i++) {
			if (individuals.get(i) == individual) {
				removeIndividual(i);
			}
		}

	}
}
