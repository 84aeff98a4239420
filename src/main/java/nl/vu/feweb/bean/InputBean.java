package nl.vu.feweb.bean;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Base of the beans that describe a simulation. load reads a properties file whose keys are the
 * property names of the bean's setters, e.g. minGroupSize=3, and sets each property from it.
 * Properties that the file does not name keep their defaults.
 */
public class InputBean {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void load(String fileName) {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(fileName)) {
			properties.load(reader);
			BeanUtils.populate(this, (Map) properties);
		} catch (IOException e) {
			throw new IllegalArgumentException("Could not read the simulation description " + fileName, e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Could not set the parameters of " + fileName, e);
		}
	}
}
