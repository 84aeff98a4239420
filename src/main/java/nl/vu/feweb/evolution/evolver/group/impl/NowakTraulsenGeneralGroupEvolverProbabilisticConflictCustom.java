/*
 * Adds two switchable variants to the parent's group step, which runs conflict on random pairs and
 * then splitting. With splitOnWar set, the loser of a war is emptied. The winner then divides its
 * members at random between its own slot and the loser's, instead of the loser getting a copy of
 * the winner. With copyOnSplit set, an oversized group drops one random member, and with
 * splitingProbability a copy of what remains overwrites a uniformly chosen slot. With both flags
 * false it behaves as the parent.
 */
package nl.vu.feweb.evolution.evolver.group.impl;

import nl.vu.feweb.evolution.groups.impl.GroupArrayListImpl;
import nl.vu.feweb.evolution.population.Population;
import nl.vu.feweb.simulation.PseudoRandomSequence;
import nl.vu.feweb.simulation.SimulationUtils;

public class NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom extends NowakTraulsenGeneralGroupEvolverProbabilisticConflict {
	protected boolean splitOnWar;
	protected boolean copyOnSplit;

	@Override
	protected void spliting(Population population) {
		if(copyOnSplit){
			splitingCopying(population);
		}else{
			super.spliting(population);
		}
	}

	/**
	 * Every group larger than splitingSize loses one random member in both branches, so a group of
	 * 11 with splitingSize 10 drops to 10 whether or not it is copied. A slot overwritten ahead of
	 * i is checked later with its new contents.
	 */
	protected void splitingCopying(Population population) {
		for(int i = 0; i < population.getNumberGroups();i++){
			if(population.getGroup(i).size() > splitingSize){
				if(SimulationUtils.bernoullTrial(splitingProbability)){
					population.getGroup(i).removeIndividual(PseudoRandomSequence.nextInt(population.getGroup(i).size()));
					// The target is drawn over all slots, i included, in which case group i is
					// replaced by its own copy; whatever was in the target slot is lost.
					population.setGroup(PseudoRandomSequence.nextInt(population.getNumberGroups()),
	 					population.getGroup(i).getCopy());
				}else{
					population.getGroup(i).removeIndividual(PseudoRandomSequence.nextInt(population.getGroup(i).size()));
				}
			}
		}
	}

	public boolean isSplitOnWar() {
		return splitOnWar;
	}

	public boolean isCopyOnSplit() {
		return copyOnSplit;
	}

	public NowakTraulsenGeneralGroupEvolverProbabilisticConflictCustom(double conflictProbability,
			double splitingProbability, int splitingSize, double steepnes, boolean splitOnWar, boolean copyOnSplit) {
		super(conflictProbability, splitingProbability, splitingSize, steepnes);
		this.splitOnWar = splitOnWar;
		this.copyOnSplit = copyOnSplit;
	}

	@Override
	protected void conflict(Population population, int goodBoys, int badBoys) {
		if (this.splitOnWar) {
			conflictSplitting(population, goodBoys, badBoys);
		}else{
			super.conflict(population, goodBoys, badBoys);
		}
	}

	/**
	 * The win chance is worked out as in the parent, and only the outcome differs: the number of
	 * groups stays the same while the winner's members are spread over two slots.
	 */
	private void conflictSplitting(Population population, int goodBoys, int badBoys) {
		double fGoodBoys = population.getGroup(goodBoys).getGroupFitness();
		double fBadBoys = population.getGroup(badBoys).getGroupFitness();

		double probabilityGoodBoys = 0;
		if(this.steeepness > 0){
			probabilityGoodBoys = 1 / (1 + Math.pow(fBadBoys / fGoodBoys, 1.0/this.steeepness));
		}else{
			if(fGoodBoys > fBadBoys){
				probabilityGoodBoys = 1;
			}else if(fGoodBoys < fBadBoys){
				probabilityGoodBoys = 0;
			}else{
				probabilityGoodBoys = 0.5;
			}
		}

		if (SimulationUtils.bernoullTrial(probabilityGoodBoys)) {
			// goodBoys win: badBoys is emptied and goodBoys splits into both positions.
			population.getGroup(badBoys).clear();
			splitGroupRecipient(goodBoys, badBoys, population);
		} else {
			// badBoys win: goodBoys is emptied and badBoys splits into both positions.
			population.getGroup(goodBoys).clear();
			splitGroupRecipient(badBoys, goodBoys, population);
		}
	}

	/**
	 * Members are copied into two new groups, each going to one side by a fair coin. The draw
	 * repeats until neither side is empty, so a group of two always ends as two groups of one.
	 */
	private void splitGroupRecipient(int groupIndex, int recipientIndex, Population population) {
		GroupArrayListImpl offspringOne = new GroupArrayListImpl();
		GroupArrayListImpl offspringTwo = new GroupArrayListImpl();

		// A one-member group cannot split in two, so the recipient gets a copy of it, as in the
		// parent's conflict.
		if (population.getGroup(groupIndex).size() < 2) {
			population.setGroup(recipientIndex, population.getGroup(groupIndex).getCopy());
			return;
		}

		// Ends once both offspring have a member, which the check above makes possible.
		while ((offspringOne.size() == 0) || (offspringTwo.size() == 0)) {
			offspringOne = new GroupArrayListImpl();
			offspringTwo = new GroupArrayListImpl();

			for (int i = 0; i < population.getGroup(groupIndex).size(); i++) {
				if (SimulationUtils.bernoullTrial(0.5)) {
					offspringOne.addIndividual(population.getGroup(groupIndex).getIndividual(i).getCopy());
				} else {
					offspringTwo.addIndividual(population.getGroup(groupIndex).getIndividual(i).getCopy());
				}
			}
		}


		population.setGroup(groupIndex, offspringOne);
		// The second offspring replaces the recipient group
		population.setGroup(recipientIndex, offspringTwo);
	}

}
