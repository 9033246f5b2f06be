/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package zalvevia.foxbigdata.com.jerryapplication.data;

public class ModelData {
}
