/*
 * Stores values in this Vector alongside a private vector of keys, where element i here is the
 * value for key i. Keys are matched by equals through indexOf. put replaces a value in place, so
 * entries keep the order in which their keys were first added.
 */
import java.util.Vector;

public final class KeyValueVector extends Vector {
    
    private Vector keys = new Vector();
    
    public final void put(Object key, Object value) {
        
        int index;
        
        if ((index = keys.indexOf(key)) >= 0) {
            // key exists, replace old value
            keys.setElementAt(key, index);
            setElementAt(value, index);
            return;
        }
        
        
        keys.addElement(key);
        addElement(value);
        
    }
    
    public final Object getByKey(Object key) {
        
        int index;
        
        if ((index = keys.indexOf(key)) >= 0) {
            return elementAt(index);
        }
        
        return null;
        
    }
    
    
    public final void removeByKey(Object key) {
        
        int index;
        
        if ((index = keys.indexOf(key)) >= 0) {
            // Removing at the same index from both vectors keeps them aligned. Values added
            // through inherited Vector methods get no key.
            keys.removeElementAt(index);
            removeElementAt(index);
        }
        
    }
    
}
