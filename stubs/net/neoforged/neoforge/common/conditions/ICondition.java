// Stand-in for NeoForge's ICondition: a load condition attached to generated data (the mod passes none).
package net.neoforged.neoforge.common.conditions;

/**
 * Empty here, unlike NeoForge's ICondition, which declares test and codec methods.
 */
public interface ICondition {
}
