package com.sap.scco.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton class to provide application instance scoped entity stores. This means all application - instances have their own
 * entity - stores, kept per store type.
 *
 */
public enum EntityStoreManager {
  INSTANCE;

  /**
   * Outer key is the application instance id, inner key is the store type.
   */
  private Map<String, Map<String, Object>> entityStoreMap = new HashMap<String, Map<String, Object>>();

  /**
   * Create and store an entity store instance which is accessible by the application instance id.
   * 
   * @param id
   *          The application instance id
   * @param type
   *          The type of the entity store
   * @param storeObject
   *          The entity store instance
   * @return the passed entity store instance
   */
  public Object createStore(String id, String type, Object storeObject) {
    // The per-id map is created on first use. The same id and type again replaces the earlier
    // store.
    if (!entityStoreMap.containsKey(id)) {
      entityStoreMap.put(id, new HashMap<String, Object>());
    }
    Map<String, Object> idMap = entityStoreMap.get(id);
    idMap.put(type, storeObject);
    return storeObject;
  }

  /**
   * Get all entity stores of a specific type for all application instances.
   * 
   * @param ofType
   *          The entity type to look for
   * @return A list of all entity store instances of the type requested
   */
  public List<Object> getEntityStoresOfType(String ofType) {
    // Always a new list, with at most one entry per application id and empty if none match. Order
    // follows HashMap iteration.
    List<Object> resList = new ArrayList<Object>();
    // iterate over all map entries
    for (Map.Entry<String, Map<String, Object>> entry : entityStoreMap.entrySet()) {
      Map<String, Object> valueList = entry.getValue();
      if (valueList != null) {
        // if a store was found for the instance and type it is added to the result list 
        if (valueList.containsKey(ofType)) {
          resList.add(valueList.get(ofType));
        }
      }
    }
    return resList;
  }

  /**
   * Destroy a specific entity store instance of a specific type.
   * 
   * @param id
   *          The application instance id the type is related to
   * @param type
   *          The type to be deleted
   */
  public void destroyStore(String id, String type) {
    // An unknown id or type is ignored. The per-id map stays even after its last store is removed.
    Map<String, Object> idMap = entityStoreMap.get(id);
    if (idMap != null) {
      idMap.remove(type);
    }
  }
}
