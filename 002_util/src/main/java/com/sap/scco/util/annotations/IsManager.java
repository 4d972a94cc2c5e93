package com.sap.scco.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a POJO as manager, i.e. a class that retrieves and holds collections of another POJO.
 * 
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface IsManager {

  /**
   * Class of the entity that this manager class holds a collection of.
   * 
   * @return entity class that is managed.
   */
  String entity() default "";
}
