/*
 * Checks a command class by reflection and throws RingDefinitionInvalidException at the first rule
 * it breaks. The static checkCommand builds a one-shot validator that runs a fixed sequence: class
 * shape, a single kind of parameter, parameter collection, rules for each parameter kind,
 * converter classes, and finally the command description. These steps share the collected
 * parameter fields and one lazily created command instance. In LAX mode every help check returns
 * early, so no command instance is ever created. Otherwise the command is built with its public
 * no-arg constructor, and its injected ICommandContext fields receive a stub context so that its
 * help text can be read without a running module.
 */
package com.e1c.ring.framework.impl.definition;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.chassis.gears.env.Architecture;
import com.e1c.ring.framework.context.ICommandContext;
import com.e1c.ring.framework.context.ModuleContext;
import com.e1c.ring.framework.definition.ArrayParam;
import com.e1c.ring.framework.definition.CommandSettings;
import com.e1c.ring.framework.definition.Converter;
import com.e1c.ring.framework.definition.ICommand;
import com.e1c.ring.framework.definition.IModule;
import com.e1c.ring.framework.definition.ISubsystem;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;
import com.e1c.ring.framework.registry.CommandRegistryType;
import com.e1c.ring.framework.registry.ModuleId;
import com.e1c.ring.framework.registry.Version;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import javax.inject.Inject;

/** 
 * Валидация реализации ICommand с минимальными зависимостями.
 * 
 * <p>Может вводить зависимости передавая как параметр класс команды.
 * 
 **/
public final class CommandValidator {

	private final Class<? extends ICommand<?>> commandClass;
	private final ValidationMode validationMode;
	
	/**
	 * Set by collectParams and null before it, so the positional, named and array steps must run
	 * after that call.
	 */
	private CommandParametersCollector paramsCollector;

	/**
	 * Created on first need by initCommandInstance and then reused, so the command constructor
	 * runs at most once per validation.
	 */
	private ICommand<?> commandInstance;
	
	/**
	 * Валидирует Ring-команду.
	 * @param commandClass класс команды
	 * @param mode режим валидации
	 * @throws RingDefinitionInvalidException если хотя бы одна проверка не проходит
	 */
	public static void checkCommand(Class<? extends ICommand<?>> commandClass, ValidationMode mode) throws RingDefinitionInvalidException {
		// Guava rejects nulls with IllegalArgumentException before any reflection is done.
		Preconditions.checkArgument(commandClass != null, "commandClass must not be null");
		Preconditions.checkArgument(mode != null, "mode must not be null");
		new CommandValidator(commandClass, mode).validate();
	}
	
	private CommandValidator(Class<? extends ICommand<?>> commandClass, ValidationMode validationMode) {
		this.commandClass = commandClass;
		this.validationMode = validationMode;
	}
	
	/**
	 * Order matters: checkClass guarantees a public no-arg constructor before initCommandInstance
	 * relies on it, and collectParams must precede the three parameter checks that read
	 * paramsCollector.
	 */
	private void validate() {	
		validateCommandClass();
		validateParamsOfOneType();
		collectParams();
		validatePositionalParams();
		validateNamedParams();
		validateArrayParams();
		validateConverters();
		validateCommandHelp();
	}
	
	private void collectParams() {
		paramsCollector = new CommandParametersCollector(commandClass);
	}
	
	private void validateCommandClass() {	
		checkClass(commandClass);		
	}	
	
	private void validatePositionalParams() {
		List<Field> positionalParams = paramsCollector.getPositionalParamsFields();
		if (positionalParams.isEmpty()) {
			return;
		}
		checkPositionalParamsOrder(positionalParams);
		checkPositionalParamsAliases(positionalParams);
		checkPositionalParamsMapIsLastParameter(positionalParams);
		checkPositionalParamsHelp(positionalParams);
	}

	/**
	 * Order values must be exactly 0..n-1 with no repeats. For two params with orders {0, 2},
	 * removing 0 succeeds, 1 is recorded as missing and 2 is left over, so the message lists
	 * missing [1] and redundant [2]. Two params both with order 1 fail in the first loop.
	 */
	private void checkPositionalParamsOrder(List<Field> positionalParams) {
		// LinkedHashSet keeps the first-seen order, so leftover redundant values are reported in
		// field order.
		Set<Integer> orders = new LinkedHashSet<>();
		for (Field f : positionalParams) {
			PositionalParam pp = f.getAnnotation(PositionalParam.class);
			int order = pp.order();
			if (orders.contains(order)) {
				throw new RingDefinitionInvalidException("Same order value specified twice: " + order);
			}
			orders.add(order);
		}
		Set<Integer> missingOrders = new HashSet<>();
		for (int i = 0; i < positionalParams.size(); ++i) {
			if (!orders.remove(i)) {
				missingOrders.add(i);
			}
		}
		if (missingOrders.isEmpty() && orders.isEmpty()) {
			return; // Correct specification
		}
		String message = "Missing postional params: " + missingOrders + ", redundant positional params: " + orders;
		throw new RingDefinitionInvalidException(message);
	}	

	private void checkPositionalParamsAliases(List<Field> positionalParams) {
		Set<String> aliases = new HashSet<>();
		for (Field f : positionalParams) {
			PositionalParam pp = f.getAnnotation(PositionalParam.class);
			String alias = pp.helpAlias();
			if (aliases.contains(alias)) {
				throw new RingDefinitionInvalidException("Duplicated name: " + alias);
			}
			aliases.add(alias);
		}
	}

	private void checkPositionalParamsMapIsLastParameter(List<Field> positionalParams) {
		// The index is the field's position in the collector's list, not its order() value; a
		// Map-typed field passes only at the last position, so with three fields index 2 passes
		// and index 0 fails.
		int lastParamIndex = positionalParams.size() - 1;		
		for (int i = 0; i < positionalParams.size(); ++i) {
			Field f = positionalParams.get(i);
			// isAssignableFrom also catches fields declared as any Map subtype, such as SortedMap
			// or HashMap.
			if (Map.class.isAssignableFrom(f.getType()) && i != lastParamIndex) {
				String message = "Positional param " + i + " must not be an instance of java.util.Map";
				throw new RingDefinitionInvalidException(message);
			}
		}
	}

	private void checkPositionalParamsHelp(List<Field> positionalParams) {
		if (validationMode == ValidationMode.LAX) {
			return;
		}
		positionalParams.forEach(f -> {
			PositionalParam pp = f.getAnnotation(PositionalParam.class);
			validateParamHelp(pp.helpAlias());
		});
	}
	
	private void validateNamedParams() {
		// Проверяем обязательные на скрытость
		// Проверяем, что каждый нескрытый параметр имеет описание.
		SortedMap<String, Field> namedParams = paramsCollector.getNamedParamsFields();
		namedParams.values().forEach(f -> {
			NamedParam np = f.getAnnotation(NamedParam.class);
			validateRequiredNamedParamNotHidden(np);
			// Hidden optional parameters are exempt from the description requirement.
			if (!np.hidden()) {
				validateParamHelp(np.name());
			}
		});
	}

	private void validateRequiredNamedParamNotHidden(NamedParam np) {
		if (np.hidden() && np.required()) {
			throw new RingDefinitionInvalidException("Required parameter \"" + np.name() + "\" must not be hidden.");
		}
	}
	
	private void validateArrayParams() {
		if (validationMode == ValidationMode.LAX) {
			return; // Тут не валидируем
		}
		Field arrayParamField = paramsCollector.getArrayParamField();
		if (arrayParamField == null) {
			return; // Список не указан - ошибки нет
		}
		ArrayParam ap = arrayParamField.getAnnotation(ArrayParam.class);
		validateParamHelp(ap.helpAlias());
	}

	/**
	 * Counts how many annotation kinds occur. Named plus array gives 2 and fails, while a command
	 * with no parameters gives 0 and passes.
	 */
	private void validateParamsOfOneType() {
		int types = 0;
		if (Reflections.hasAnnotatedFields(commandClass, NamedParam.class)) {
			types++;
		}
		if (Reflections.hasAnnotatedFields(commandClass, PositionalParam.class)) {
			types++;
		}
		if (Reflections.hasAnnotatedFields(commandClass, ArrayParam.class)) {
			types++;
		}
		if (types > 1) {
			String msg = "Command " + commandClass + " must have only one type of parameters: named, positional or array";
			throw new RingDefinitionInvalidException(msg);
		}
	}
	
	private void validateConverters() {
		// Each converter class must meet the same structural rules as the command class: public,
		// not abstract, static if nested, with a public no-arg constructor.
		List<Field> withConverter = Reflections.findFields(commandClass, Converter.class);
		for (Field f : withConverter) {
			Converter conv = f.getAnnotation(Converter.class);
			checkClass(conv.value());
		}
	}

	private void validateCommandHelp() {
		if (validationMode == ValidationMode.LAX) {
			return; // Тут не валидируем
		}
		initCommandInstance();
		String commandDescription = commandInstance.getDescription();
		if (Strings.isNullOrEmpty(commandDescription)) {
			throw new RingDefinitionInvalidException("Command " + commandClass.getName() + " does not have description.");
		}
	}
	
	private void checkClass(Class<?> clazz) {		
		
		int mod = clazz.getModifiers();
		
		if (!Modifier.isPublic(mod)) {
			String msg = "Class " + clazz + " must be public";
			throw new RingDefinitionInvalidException(msg);
		}
		
		if (Modifier.isAbstract(mod)) {
			String msg = "Class " + clazz + " must not be abstract";
			throw new RingDefinitionInvalidException(msg);
		}
		
		// A non-static inner class has no true no-arg constructor because it needs an enclosing
		// instance, so this gives a clearer error before the constructor lookup. Local and
		// anonymous classes also have an enclosing class.
		if (clazz.getEnclosingClass() != null && !Modifier.isStatic(mod)) {
			String msg = "Class " + clazz + " must be static";
			throw new RingDefinitionInvalidException(msg);
		}
		
		try {
			// getConstructor only finds public constructors, so a class whose no-arg constructor
			// is private or package-level ends up in the NoSuchMethodException branch.
			Constructor<?> ctor = clazz.getConstructor();
			if (!Modifier.isPublic(ctor.getModifiers())) {
				String msg = "Default constructor is inaccesible, class = " + clazz;
				throw new RingDefinitionInvalidException(msg);
			}

		} catch (NoSuchMethodException ex) {
			String msg = "Class " + clazz + " must have default constructor";
			throw new RingDefinitionInvalidException(msg);
		}
	}
	
	/**
	 * Shared by the positional, named and array checks; the description is looked up on the
	 * command instance by the parameter's help alias or name.
	 */
	private void validateParamHelp(String paramName) {
		if (validationMode == ValidationMode.LAX) {
			return; // Тут не валидируем
		}
		initCommandInstance();
		String description = commandInstance.getParameterDescription(paramName);
		// Both null and empty descriptions fail.
		if (Strings.isNullOrEmpty(description)) {
			throw new RingDefinitionInvalidException("Command " + commandClass.getName() + " does not contain "
					+ " the description of the parameter " + paramName);
		}
	}
	
	private void initCommandInstance() {
		if (commandInstance == null) {
			try {
				// Any reflective failure is wrapped with the class name and the original cause.
				commandInstance = commandClass.getConstructor().newInstance();
				// Injection runs right after construction, before any description getter, so
				// getters that read the command context see the stub rather than null.
				processCommandContextInjection();
			} catch (NoSuchMethodException | InstantiationException 
					| InvocationTargetException | IllegalAccessException ex) {
				throw new RingDefinitionInvalidException("Cannot create command instance, command class: " + commandClass.getName(), ex);
			}
		}
	}
	
	private void processCommandContextInjection() {
		// Only @Inject fields whose type is ICommandContext or a subtype of it receive the stub;
		// any other injected fields stay at their constructed values.
		List<Field> injectedFields = Reflections.findFields(commandClass, Inject.class);
		injectedFields.stream()
			.filter(f -> ICommandContext.class.isAssignableFrom(f.getType()))
			.forEach(f -> setFieldPrivileged(commandInstance, f, CommandContextStub.INSTANCE));
	}
	
	private static void setFieldPrivileged(Object target, Field field, Object value) {
		try {
			// setAccessible lets private fields be written, and access is switched off again after
			// the write succeeds.
			field.setAccessible(true);
			field.set(target, value);
			field.setAccessible(false);
		} catch (IllegalAccessException e) {
			throw new RingDefinitionInvalidException("Cannot set field value: " + field);
		}		
	}
	
	/**
	 * Returns fixed values and holds no mutable state, so a single shared instance serves every
	 * validation.
	 */
	private static final class CommandContextStub implements ICommandContext {
		private static final ICommandContext INSTANCE = new CommandContextStub();
		
		/**
		 * The module id and context are built once per stub object from constant values.
		 */
		private final ModuleId stubModuleId = new ModuleId("ring-internal-stub", new Version(0, 0, 1), Architecture.X86, CommandRegistryType.CENTRAL);
		private final ModuleContext stubModuleContext = new ModuleContext(stubModuleId, false);
		private final IModule stubModule = new ModuleStub();
		
		@Override
		@Nonnull
		public ModuleContext getModuleContext() {
			return stubModuleContext;
		}
		@Override
		@Nonnull
		public IModule getModule() {
			return stubModule;
		}
		@Override
		@Nullable
		public ISubsystem getSubsystem() {
			// Commands whose help reads the subsystem must handle this null.
			return null;
		}	
		@Override
		@Nonnull
		public Map<String, String> getSubsystemIds() {
			return ImmutableMap.of();
		}
	}
	
	/**
	 * Every method returns an empty collection, null or false, which gives commands a module with
	 * no commands, subsystems or descriptions.
	 */
	private static final class ModuleStub implements IModule {
		@Override
		@Nonnull
		public SortedMap<String, Class<? extends ICommand<?>>> getCommands() {
			return ImmutableSortedMap.of();
		}
		@Override
		@Nullable
		public Class<? extends ICommand<?>> getCommand(String commandName) {
			return null;
		}
		@Override
		@Nullable
		public CommandSettings getCommandSettings(String commandName) {
			return null;
		}
		@Override
		@Nonnull
		public SortedMap<String, ISubsystem> getSubsystems() {
			return ImmutableSortedMap.of();
		}
		@Override
		@Nullable
		public ISubsystem getSubsystem(String name) {
			return null;
		}
		@Override
		public boolean isIncomplete() {
			return false;
		}
		@Override
		public boolean isApplicationModule() {
			return false;
		}
		@Override
		@Nullable
		public String getApplicationType() {
			return null;
		}
		@Override
		@Nullable
		public String getApplicationName() {
			return null;
		}
		@Override
		@Nullable
		public String getShortDescription() {
			return null;
		}
		@Override
		@Nullable
		public String getDetailedDescription() {
			return null;
		}
		@Override
		@Nullable
		public ISubsystem getSubsystem(String... subsystemPath) {
			return null;
		}
		@Override
		@Nullable
		public ISubsystem getSubsystem(List<String> subsystemPath) {
			return null;
		}
	}
}
