// Stand-in for Repast J's SimInit: runs a model without a GUI, once with its defaults and -D overrides, or in batch over a parameter file.
package uchicago.src.sim.engine;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimInit {

	private static int run;
	private static final Map<String, String> batchParameters = new LinkedHashMap<String, String>();

	/** Nothing to close here: the program ends when its main returns. */
	public void setExitOnExit(boolean exitOnExit) {
	}

	/**
	 * batch = false: one run with the model's defaults, where a system property named as one of
	 * getInitParam() overrides that parameter, for -Dticks ticks (1000 if not given). batch = true:
	 * one run for each combination of the values in the parameter file, with no tick limit unless
	 * -Dticks is given.
	 */
	public void loadModel(SimpleModel model, String parameterFile, boolean batch) {
		String ticks = System.getProperty("ticks");
		long limit = ticks != null ? Long.parseLong(ticks) : batch ? Long.MAX_VALUE : 1000;
		run = 0;
		batchParameters.clear();
		if (batch) {
			List<String> names = new ArrayList<String>();
			List<List<String>> values = new ArrayList<List<String>>();
			readParameterFile(parameterFile, names, values);
			sweep(model, names, values, 0, limit);
		} else {
			Map<String, String> overrides = new LinkedHashMap<String, String>();
			for (String name : model.getInitParam()) {
				for (String key : System.getProperties().stringPropertyNames()) {
					if (key.equalsIgnoreCase(name)) {
						overrides.put(name, System.getProperty(key));
					}
				}
			}
			run(model, overrides, limit);
		}
	}

	/**
	 * One parameter a line, "Name: value" or "Name: start end step" for the values from start up to
	 * end inclusive; blank lines and lines starting with # are skipped.
	 */
	private static void readParameterFile(String parameterFile, List<String> names, List<List<String>> values) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(parameterFile));
		} catch (IOException e) {
			throw new IllegalArgumentException("Could not read the parameter file " + parameterFile, e);
		}
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int colon = line.indexOf(':');
			names.add(line.substring(0, colon).trim());
			String value = line.substring(colon + 1).trim();
			String[] sweep = value.split("\\s+");
			List<String> list = new ArrayList<String>();
			if (sweep.length == 3) {
				BigDecimal end = new BigDecimal(sweep[1]);
				BigDecimal step = new BigDecimal(sweep[2]);
				for (BigDecimal v = new BigDecimal(sweep[0]); v.compareTo(end) <= 0; v = v.add(step)) {
					list.add(v.stripTrailingZeros().toPlainString());
				}
			} else {
				list.add(value);
			}
			values.add(list);
		}
	}

	/** The last parameter varies fastest. */
	private static void sweep(SimpleModel model, List<String> names, List<List<String>> values, int depth, long limit) {
		if (depth == names.size()) {
			run(model, batchParameters, limit);
			return;
		}
		for (String value : values.get(depth)) {
			batchParameters.put(names.get(depth), value);
			sweep(model, names, values, depth + 1, limit);
		}
	}

	private static void run(SimpleModel model, Map<String, String> parameters, long limit) {
		run++;
		model.setup();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			set(model, parameter.getKey(), parameter.getValue());
		}
		StringBuilder panel = new StringBuilder(model.getName() + ", run " + run + ":");
		for (String name : model.getInitParam()) {
			panel.append(' ').append(name).append('=').append(invoke(find(model, name, 0, "get", "is"), model));
		}
		System.out.println(panel);
		model.stopped = false;
		model.begin();
		// asked after begin: a model may replace its schedule in setup
		Schedule schedule = model.getSchedule();
		for (long tick = 0; tick < limit && !model.stopped; tick++) {
			schedule.execute(tick);
		}
		schedule.executeEnd();
	}

	private static void set(SimpleModel model, String name, String value) {
		Method setter = find(model, name, 1, "set");
		Class<?> type = setter.getParameterTypes()[0];
		Object argument = value;
		if (type == int.class) {
			argument = Integer.valueOf(value);
		} else if (type == long.class) {
			argument = Long.valueOf(value);
		} else if (type == double.class) {
			argument = Double.valueOf(value);
		} else if (type == boolean.class) {
			argument = Boolean.valueOf(value);
		}
		invoke(setter, model, argument);
	}

	/** The public method prefix + parameter, without regard to case, that takes that many arguments. */
	private static Method find(Object target, String parameter, int arguments, String... prefixes) {
		for (String prefix : prefixes) {
			for (Method method : target.getClass().getMethods()) {
				if (method.getName().equalsIgnoreCase(prefix + parameter) && method.getParameterTypes().length == arguments) {
					return method;
				}
			}
		}
		throw new IllegalArgumentException("The model has no parameter " + parameter);
	}

	/** Calls the target's public method of that name that takes no argument. */
	public static Object call(Object target, String method) {
		try {
			return invoke(target.getClass().getMethod(method), target);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(target.getClass().getName() + " has no public method " + method, e);
		}
	}

	private static Object invoke(Method method, Object target, Object... arguments) {
		try {
			return method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The number of the run being made, from 1. */
	public static int getRun() {
		return run;
	}

	/** The parameters named in the batch file, in file order, with the values of this run. */
	public static Map<String, String> getBatchParameters() {
		return batchParameters;
	}
}
