/*
 * Fixed-length boolean vector used as a chromosome, with index-based read, write and flip, a count
 * of true entries, and element-wise AND, OR and NOT that each build a new array rather than
 * changing their inputs. Equality and hashing depend on the length and every element.
 */
package nl.vu.feweb.evolution.utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BitArray {
	
	private boolean[] array = null;
		
	public BitArray(int size) {
		array = new boolean[size];
	}

	public void flip(int locus) {
		array[locus] = !array[locus];
	}
	
	public String toString(){
		// Lists the indices of true entries, then substringBeforeLast drops the trailing ", ". For
		// example {true, false, true} gives "{0, 2}"; with no true entries the separator is
		// absent, the string is left as "{", and the result is "{}".
		String ans = "{";
		for (int i = 0 ; i < array.length ; i++){
			if (array[i]){
				ans += i + ", ";
			}
		}
		ans = StringUtils.substringBeforeLast(ans, ", ");
		ans += "}";
		return ans;
	}

	public int size() {
		return array.length;
	}

	public boolean get(int i) {
		return array[i];
	}

	public void set(int i, boolean b) {
		array[i] = b;
	}

	public int cardinality() {
		int j = 0;
		for (int i = 0 ; i < array.length ; i++){
			if (array[i]){
				j++;
			}
		}
		return j;
	}

	/**
	 * The second argument is an exclusive end index, not a count: flip(2, 5) inverts indices 2, 3
	 * and 4, and nothing is flipped when i >= complementSize.
	 */
	public void flip(int i, int complementSize) {
		for (int j = i ; j< complementSize; j++){
			array[j] = !array[j]; 
		}
	}

	public static BitArray and(BitArray array1, BitArray array2) {
		// Unequal lengths are rejected here, and the same check is in or; not has no second
		// operand and so needs no check.
		if (array1.size() != array2.size()){
			throw new IllegalArgumentException("BitArrays should have the same size for AND operation");
		}
		BitArray ans = new BitArray(array1.size());
		for (int i = 0 ; i < ans.size(); i++){
			ans.set(i, array1.get(i) && array2.get(i));
		}
		return ans;
	}

	public static BitArray or(BitArray array1, BitArray array2) {
		if (array1.size() != array2.size()){
			throw new IllegalArgumentException("BitArrays should have the same size for OR operation");
		}
		BitArray ans = new BitArray(array1.size());
		for (int i = 0 ; i < ans.size(); i++){
			ans.set(i, array1.get(i) || array2.get(i));
		}
		return ans;
	}

	public static BitArray not(BitArray array) {
		BitArray ans = new BitArray(array.size());
		for (int j = 0 ; j < array.size() ; j++){
			ans.set(j, !array.get(j));
		}
		return ans;
	}

	public boolean equals(Object obj) {
		if (obj instanceof BitArray){
			BitArray object = (BitArray) obj;
			if (object.size() != this.size()){
				return false;
			}
				for (int i = 0 ; i < object.size(); i++){
					if (object.get(i) != this.get(i)){
						return false;
					}
				}
				return true;
			
		}
		return false;
	}

	public int hashCode() {
		// Hashes the array contents element by element, so arrays that equals treats as equal get
		// the same hash.
		return new HashCodeBuilder( 17, 37 ).append(array).toHashCode();
	}

	public BitArray getCopy() {
		BitArray copy = new BitArray(this.size());
		for (int i = 0 ; i < this.size() ; i++){
			copy.set(i, this.get(i));
		}
		return copy;
	}
}
