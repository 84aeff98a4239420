/*
 * Runs one interactive Repast simulation of the parent model's strategy dynamics and adds live
 * plots and a text panel on top of it. setup discards the windows of any previous run and builds
 * fresh graphs, a display surface and a new schedule. begin then fills the graphs with data
 * sequences and opens the ones needed from the start. buildSchedule adds evolution on every tick
 * plus periodic graph and text refreshes. The averaged-frequency graph and the text panel stay
 * hidden until an action scheduled one tick before the burning time sets showingFrequencies, which
 * also gates their updates; each sampled sequence caches its value in a tab field that the public
 * getters return.
 */
package nl.vu.feweb.evolution.repast;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

import uchicago.src.reflector.ListPropertyDescriptor;
import uchicago.src.sim.analysis.DataSource;
import uchicago.src.sim.analysis.OpenSequenceGraph;
import uchicago.src.sim.analysis.Sequence;
import uchicago.src.sim.analysis.plot.OpenGraph;
import uchicago.src.sim.engine.BasicAction;
import uchicago.src.sim.engine.Schedule;
import uchicago.src.sim.engine.SimInit;
import uchicago.src.sim.gui.DisplaySurface;
import uchicago.src.sim.gui.TextDisplay;

/**
 * It is a simulation of an ergodic societies where the distribution of behavior/
 * strategies among the populations develop towards equilibrium.
 * <p>
 * It is derived from the class 'RepastParochialism' but consists more variables for monitoring purposes
 * to measure the average frequencies of each characteristics over the whole simulation.
 */
public class RepastSingleRunErgodic extends RepastParochialism {
    /**
     * The schedule for handling various events, such as output.
     */
    protected Schedule schedule = new Schedule();

    /**
     * If average fractions of strategies are shown, which happens only after the burning time.
     */
    protected boolean showingFrequencies = false;

    /**
     * The graph of current fractions of strategies.
     */
    protected OpenSequenceGraph currentFrequencies;

    /**
     * The graph of the average group sizes.
     */
    protected OpenSequenceGraph averageGroupSize;

    /**
     * The graph of the average frequencies after mixing.
     */
    protected OpenSequenceGraph averageFrequencyAfterMixing;

    /**
     * The graph of relatedness, showed only if relatedness is computed and mutant is not 0.
     */
    protected OpenSequenceGraph relatednessGraph;

    /**
     * The surface used for text display.
     */
    protected DisplaySurface displaySurface;

    /**
     * Display of text with the generation and the average frequencies.
     */
    protected TextDisplay text;

    /**
     * Registers label tables for four integer-coded parameters in the inherited descriptors map,
     * so the Repast parameter panel can offer a choice of named options. In each table the key is
     * the stored integer and the value is the label shown, for example choosing "PD" stores 1 for
     * the matching procedure. The descriptor keys must match the property names the panel looks
     * up, or the labels are not used.
     */
    public RepastSingleRunErgodic() {
        // Add labels for command matching procedure:
        Hashtable<Integer, String> table = new Hashtable<Integer, String>();
        table.put(new Integer(0), "Helping game");
        table.put(new Integer(1), "PD");
        ListPropertyDescriptor matching = new ListPropertyDescriptor("MatchingProcedure", table);
        descriptors.put("MatchingProcedure", matching);
        // add labels for behavior of the mutants:
        Hashtable<Integer, String> tableStrategies = new Hashtable<Integer, String>();
        tableStrategies.put(new Integer(0), "All (0)");
        tableStrategies.put(new Integer(1), "A-E (1)"); // A or E
        tableStrategies.put(new Integer(2), "P-E (2)"); // P or E
        ListPropertyDescriptor strategies = new ListPropertyDescriptor("Mutant", tableStrategies);
        descriptors.put("Mutant", strategies);
        // add labels for groups shuffling:
        Hashtable<Integer, String> shuffling = new Hashtable<Integer, String>();
        shuffling.put(new Integer(0), "No");
        shuffling.put(new Integer(1), "Yes");
        shuffling.put(new Integer(2), "Yes - caring for size");
        ListPropertyDescriptor shufflingDesc = new ListPropertyDescriptor("ShuffleGroupsEveryGeneration", shuffling);
        descriptors.put("ShuffleGroupsEveryGeneration", shufflingDesc);
        // add labels for randomPopulation:
        Hashtable<Integer, String> tableInitialPop = new Hashtable<Integer, String>();
        tableInitialPop.put(new Integer(0), "Only Egoists (0)"); // every memeber is an egoist
        tableInitialPop.put(new Integer(1), "Random (1)");
        tableInitialPop.put(new Integer(2), "Incumbent (2)");
        ListPropertyDescriptor initialPop = new ListPropertyDescriptor("RandomPopulation", tableInitialPop);
        descriptors.put("RandomPopulation", initialPop);
    }

    /**
     * Disposes the given graph window if one exists, so a re-run does not leave the previous run's
     * window open; a null graph, as on the first setup, is skipped.
     */
    protected void tearDownDisplay(OpenGraph openGraph) {
        if (openGraph != null) {
            openGraph.dispose();
        }
        openGraph = null;
    }

    /**
     * Same as the graph overload but for a display surface; a null surface is skipped.
     */
    protected void tearDownDisplay(DisplaySurface displaySurface) {
        if (displaySurface != null) {
            displaySurface.dispose();
        }
        displaySurface = null;
    }

    /**
     * It sets up the model. Initializes plotting data.
     */
    @Override
    public void setup() {
        // The parent setup runs first so inherited state is reset before this class builds its own
        // displays on top of it.
        super.setup();

        // A fresh schedule per run drops every action scheduled by the previous run; getSchedule
        // hands this object to Repast.
        schedule = new Schedule();
        // Reset so the averaged-frequency graph and text stay hidden until the burning time of the
        // new run is reached.
        showingFrequencies = false;

        // Old windows are disposed before the fields are overwritten below, since afterwards
        // nothing refers to them any more.
        tearDownDisplay(currentFrequencies);
        tearDownDisplay(averageGroupSize);
        tearDownDisplay(averageFrequencyAfterMixing);
        tearDownDisplay(relatednessGraph);
        tearDownDisplay(displaySurface);

        // New graph objects on every setup keep buildDisplay from adding a second copy of each
        // sequence when a run is restarted.
        currentFrequencies = new OpenSequenceGraph("Current Frequencies", this);
        averageGroupSize = new OpenSequenceGraph("Average Group Size", this);
        averageFrequencyAfterMixing = new OpenSequenceGraph("Average Frequency after Mixing", this);
        relatednessGraph = new OpenSequenceGraph("Relatedness", this);
        displaySurface = new DisplaySurface(new Dimension(250, 250), this, "Additional information");
        // register current frequencies model:
        registerMediaProducer("currentFrequencies", currentFrequencies);
        // the y range of the plot goes from 0 to 1:
        currentFrequencies.setYRange(0, 1);
        // register average group size model:
        registerMediaProducer("averageGroupSize", averageGroupSize);
        // Only currentFrequencies and relatednessGraph have auto-expansion switched off in begin,
        // so this plot can still grow past 1 when group sizes exceed the range.
        averageGroupSize.setYRange(0, 1);
        // register average frequency after mixing model:
        registerMediaProducer("averageFrequencyAfterMixing", averageFrequencyAfterMixing);
        // Fixed to 0..1 because it plots the four strategy fractions, each at most 1.
        averageFrequencyAfterMixing.setYRange(0, 1);
        // register relatedness model:
        registerMediaProducer("relatednessGraph", relatednessGraph);
        // register the surface area:
        registerMediaProducer("AdditionalInformation", displaySurface);
    }

    @Override
    public void begin() {
        // The parent begin runs before the displays are built and opened.
        super.begin();

        // Sequences must be attached after setup has created the graphs and before any of them is
        // displayed or stepped.
        buildDisplay();
        currentFrequencies.setYAutoExpand(false); // keep the y range fixed
        currentFrequencies.display();

        // averageFrequencyAfterMixing is deliberately not displayed here; showFrequenciesAction
        // opens it at the burning time.
        averageGroupSize.display();

        if (computeAverageFrequencies) {
            averageFrequencyAfterMixing.setYAutoExpand(false);
        }

        // The same condition guards stepping in UpdateGraphs, so the relatedness graph is only
        // opened and sampled together; with mutant 0 it is never shown.
        if (computeRelatedness && (mutant != 0)) {
            relatednessGraph.setYAutoExpand(false);
            relatednessGraph.display();
        }
    }

    /**
     * Each of these factories returns a local class whose getSValue queries operations, stores the
     * result in the matching tab field and returns it; execute boxes the same value for the
     * DataSource interface. The graph calls them when stepped, so the tab fields hold the value of
     * the last graph update, not a live reading.
     */
    protected Sequence fractionAltruists() {
        class fractionAltruists implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            /**
             * Side effect: refreshes tabFrequencyA, which getTabFrequencyA then returns.
             */
            public double getSValue() {
                tabFrequencyA = operations.getCurrentFrequencyOfAltruists();
                return tabFrequencyA;
            }
        }
        return new fractionAltruists();
    }

    protected Sequence fractionParochialists() {
        class fractionParochialists implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                tabFrequencyP = operations.getCurrentFrequencyOfParochialists();
                return tabFrequencyP;
            }
        }
        return new fractionParochialists();
    }

    protected Sequence fractionTraitors() {
        class fractionTraitors implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                tabFrequencyT = operations.getCurrentFrequencyOfTraitors();
                return tabFrequencyT;
            }
        }
        return new fractionTraitors();
    }

    protected Sequence fractionEgoists() {
        class fractionEgoists implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                tabFrequencyE = operations.getCurrentFrequencyOfEgoists();
                return tabFrequencyE;
            }
        }
        return new fractionEgoists();
    }

    protected Sequence averageGroupSize() {
        class averageGroupSize implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                // Cached in tabAverageGroupSize for getTabAverageGroupSize.
                tabAverageGroupSize = operations.getCurrentAverageGroupSize();
                return tabAverageGroupSize;
            }
        }
        return new averageGroupSize();
    }

    protected Sequence relatedness() {
        class relatedness implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                // tabRelatedness only changes when the relatedness graph is stepped, which needs
                // computeRelatedness on and a nonzero mutant; otherwise it keeps its initial 0.
                tabRelatedness = operations.getCurrentRelatedness();
                return tabRelatedness;
            }
        }
        return new relatedness();
    }

    protected Sequence averageFrequencyAfterMixingAltruists() {
        class averageFrequencyAfterMixingAltruists implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                // These averages come from operations and are only sampled once showingFrequencies
                // is true, so before the burning time the tab average fields keep their default 0.
                tabAverageFrequencyA = operations.getAverageFrequencyAltruists();
                return tabAverageFrequencyA;
            }
        }
        return new averageFrequencyAfterMixingAltruists();
    }

    protected Sequence averageFrequencyAfterMixingParochialists() {
        class averageFrequencyAfterMixingParochialists implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                tabAverageFrequencyP = operations.getAverageFrequencyParochialists();
                return tabAverageFrequencyP;
            }
        }
        return new averageFrequencyAfterMixingParochialists();
    }

    protected Sequence averageFrequencyAfterMixingTraitors() {
        class averageFrequencyAfterMixingTraitors implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                tabAverageFrequencyT = operations.getAverageFrequencyTraitors();
                return tabAverageFrequencyT;
            }
        }
        return new averageFrequencyAfterMixingTraitors();
    }

    protected Sequence averageFrequencyAfterMixingEgoists() {
        class averageFrequencyAfterMixingEgoists implements DataSource, Sequence {
            public Object execute() {
                return new Double(getSValue());
            }

            public double getSValue() {
                tabAverageFrequencyE = operations.getAverageFrequencyEgoists();
                return tabAverageFrequencyE;
            }
        }
        return new averageFrequencyAfterMixingEgoists();
    }

    /**
     * Colours are kept the same across both frequency graphs: altruists green, parochialists red,
     * traitors black, egoists blue. Each call creates a new data source object.
     */
    protected void buildDisplay() {
        currentFrequencies.addSequence("Fraction of altruists", fractionAltruists(), Color.green);
        currentFrequencies.addSequence("Fraction of parochialists", fractionParochialists(), Color.red);
        currentFrequencies.addSequence("Fraction of traitors", fractionTraitors(), Color.black);
        currentFrequencies.addSequence("Fraction of egoists", fractionEgoists(), Color.blue);

        averageGroupSize.addSequence("Average group size", averageGroupSize(), Color.red);

        averageFrequencyAfterMixing.addSequence("Fraction of altruists", averageFrequencyAfterMixingAltruists(), Color.green);
        averageFrequencyAfterMixing.addSequence("Fraction of parochialists", averageFrequencyAfterMixingParochialists(), Color.red);
        averageFrequencyAfterMixing.addSequence("Fraction of traitors", averageFrequencyAfterMixingTraitors(), Color.black);
        averageFrequencyAfterMixing.addSequence("Fraction of egoists", averageFrequencyAfterMixingEgoists(), Color.blue);

        relatednessGraph.addSequence("Relatedness", relatedness(), Color.red);

        // green text on a black surface
        text = new TextDisplay(400, 400, 5, 5, Color.green);
        displaySurface.setBackground(Color.black);
        // The text is added as a displayable named "info" on layer 1 of the surface;
        // updateTextAction redraws it.
        displaySurface.addDisplayable(text, "info", 1);
    }

    @Override
    public void buildSchedule() {
        // Parent actions are added first, then this class's own actions on the shared schedule
        // field.
        super.buildSchedule();
        // scheduleActionBeginning runs the evolution action on every tick starting at tick 0.
        schedule.scheduleActionBeginning(0, evolutionAction());
        // Graph and text refresh share the same interval, for example every 10 ticks when
        // updateGraphsEvery is 10.
        schedule.scheduleActionAtInterval(updateGraphsEvery, new UpdateGraphs());
        schedule.scheduleActionAtInterval(updateGraphsEvery, new updateTextAction());
        if (computeAverageFrequencies) {
            // Fires once at tick burningTime - 1, for example at tick 999 when burningTime is
            // 1000. The tick is fixed when the schedule is built, so changing burningTime later in
            // the run does not move it.
            schedule.scheduleActionAt(burningTime - 1, new showFrequenciesAction());
        }
        if (recorder != null) {
            // Writing happens once when the run ends, and only if a recorder was created.
            schedule.scheduleActionAtEnd(recorder, "writeToFile");
        }
    }

    /**
     * Periodic refresh of all graphs. The two optional graphs are stepped only under the same
     * conditions that make them visible, so hidden graphs collect no points.
     */
    class UpdateGraphs extends BasicAction {
        @Override
        public void execute() {
            currentFrequencies.step();
            averageGroupSize.step();
            // Steps begin only after showFrequenciesAction has run, so the averages graph starts
            // at the burning time instead of plotting the burn-in period.
            if (computeAverageFrequencies && showingFrequencies) {
                averageFrequencyAfterMixing.step();
            }
            if (computeRelatedness && (mutant != 0)) {
                relatednessGraph.step();
            }
        }
    }

    /**
     * Rewrites the text panel with the generation and the four average frequencies, in the order
     * altruists, parochialists, traitors, egoists; nothing is drawn until after the burning time.
     */
    class updateTextAction extends BasicAction {
        @Override
        public void execute() {
            if (computeAverageFrequencies && showingFrequencies) {
                // Clearing first keeps the panel to the current two lines instead of appending on
                // each refresh.
                text.clearLines();
                text.addLine("Generation: " + getModel().getGeneration());
                text.addLine("Average frequency: (" + operations.getAverageFrequencyAltruists() + ", " +
                        operations.getAverageFrequencyParochialists() + ", " +
                        operations.getAverageFrequencyTraitors() + ", " +
                        operations.getAverageFrequencyEgoists() + ")");
                // Repaints the surface so the new lines become visible.
                displaySurface.updateDisplay();
            }
        }
    }

    /**
     * One-shot action at the end of the burn-in: it opens the averages graph and the text surface,
     * then sets the flag that lets the periodic actions update them.
     */
    class showFrequenciesAction extends BasicAction {
        @Override
        public void execute() {
            averageFrequencyAfterMixing.display();
            displaySurface.display();
            showingFrequencies = true;
        }
    }

    // get the name for this class being used for Repast:
    @Override
    public String getName() {
        // The name Repast shows for this model.
        return "Evolution of parochial behavior";
    }

    public void record() {
        // Delegates to the recorder only when recording is switched on; with recording on,
        // recorder must not be null.
        if (recording) {
            recorder.record();
        }
    }

    @Override
    public String[] getInitParam() {

        // Parameters Repast offers in its panel and reads through the model's get/set methods;
        // adding a parameter here needs a matching accessor pair.
        String[] initParams = {
                "Steepness",
                "Seed",
                "IngroupProbability",
                "averageFrequencyOfGroupsInConflict",
                "BurningTime",
                "SplittingProbability",
                "MutationProbability",
                "GroupSize",
                "NumberOfGroups",
                "b",
                "c",
                "SelectionIntensity",
                "MigrationProbability",
                "updateGraphsEvery",
                "FileName",
                "randomPopulation",
                "shuffleGroupsEveryGeneration",
                "computeAverageFrequencies",
                "matchingProcedure",
                "mutant",
                "splitOnWar",
                "copyOnSplit",
                "computeRelatedness"
        };
        return initParams;
    }

    public static void main(String[] args) {
        SimInit init = new SimInit();
        RepastSingleRunErgodic model = new RepastSingleRunErgodic();
        // An empty parameter file name and false start the model in interactive (non-batch) mode.
        init.loadModel(model, "", false);
    }

    /**
     * Last values sampled by the graph sequences, exposed through the getters below for recorders
     * or probes.
     */
    protected double tabGeneration = 0;

    protected double tabFrequencyA;
    protected double tabFrequencyP;
    protected double tabFrequencyT;
    protected double tabFrequencyE;
    protected double tabAverageGroupSize;
    protected double tabAverageFrequencyA;
    protected double tabAverageFrequencyP;
    protected double tabAverageFrequencyT;
    protected double tabAverageFrequencyE;

    /**
     * Starts at 0 so the getter returns 0 when relatedness is never sampled.
     */
    protected double tabRelatedness = 0;

    public double getTabRelatedness() {
        return tabRelatedness;
    }

    public double getTabFrequencyA() {
        return tabFrequencyA;
    }

    public double getTabFrequencyP() {
        return tabFrequencyP;
    }

    public double getTabFrequencyT() {
        return tabFrequencyT;
    }

    public double getTabFrequencyE() {
        return tabFrequencyE;
    }

    public double getTabAverageGroupSize() {
        return tabAverageGroupSize;
    }

    public double getTabAverageFrequencyA() {
        return tabAverageFrequencyA;
    }

    public double getTabAverageFrequencyP() {
        return tabAverageFrequencyP;
    }

    public double getTabAverageFrequencyT() {
        return tabAverageFrequencyT;
    }

    public double getTabAverageFrequencyE() {
        return tabAverageFrequencyE;
    }

    @Override
    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * A schedule set here is discarded by the next setup; to take effect, it has to be set between
     * setup and buildSchedule.
     */
    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public OpenSequenceGraph getCurrentFrequencies() {
        return currentFrequencies;
    }

    /**
     * A graph replaced after begin has no sequences attached, yet it is still stepped by
     * UpdateGraphs.
     */
    public void setCurrentFrequencies(OpenSequenceGraph currentFrequencies) {
        this.currentFrequencies = currentFrequencies;
    }

    public OpenSequenceGraph getAverageGroupSize() {
        return averageGroupSize;
    }

    public void setAverageGroupSize(OpenSequenceGraph averageGroupSize) {
        this.averageGroupSize = averageGroupSize;
    }

    public OpenSequenceGraph getAverageFrequencyAfterMixing() {
        return averageFrequencyAfterMixing;
    }

    public void setAverageFrequencyAfterMixing(OpenSequenceGraph averageFrequencyAfterMixing) {
        this.averageFrequencyAfterMixing = averageFrequencyAfterMixing;
    }

    public DisplaySurface getDisplaySurface() {
        return displaySurface;
    }

    public void setDisplaySurface(DisplaySurface displaySurface) {
        this.displaySurface = displaySurface;
    }

    public TextDisplay getText() {
        return text;
    }

    public void setText(TextDisplay text) {
        this.text = text;
    }

    @Override
    public int getBurningTime() {
        return burningTime;
    }

    @Override
    public void setBurningTime(int burningTime) {
        this.burningTime = burningTime;
    }

}
