/*
 * Bag container binding that takes all member lookup from ContainerImpl.
 */
package de.lantevo.rdfschema;

public class BagImpl extends ContainerImpl implements Bag {

}
