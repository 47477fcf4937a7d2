/*
 * Seq container binding that takes all member lookup from ContainerImpl.
 */
package de.lantevo.rdfschema;

public class SeqImpl extends ContainerImpl implements Seq {

}
