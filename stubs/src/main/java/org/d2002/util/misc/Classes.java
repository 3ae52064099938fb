// Stand-in for the maker's shared library class org.d2002.util.misc.Classes: generic type lookup.
package org.d2002.util.misc;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public class Classes
{
	/**
	 * @return the class given to the type parameter name of genericClass by the class of instance,
	 *         followed through its superclasses (anonymous or generic); the parameter's bound when
	 *         no class is given
	 */
	public static Class<?> getParameterType(Object instance, Class<?> genericClass, String name)
	{
		Map<TypeVariable<?>, Type> arguments = new HashMap<>();
		for (Class<?> clazz = instance.getClass(); clazz != null && clazz != genericClass; clazz = clazz.getSuperclass())
		{
			if (clazz.getGenericSuperclass() instanceof ParameterizedType)
			{
				ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
				TypeVariable<?>[] variables = ((Class<?>) type.getRawType()).getTypeParameters();
				for (int i = 0; i < variables.length; i++)
				{
					Type argument = type.getActualTypeArguments()[i];
					arguments.put(variables[i], arguments.getOrDefault(argument, argument));
				}
			}
		}
		for (TypeVariable<?> variable : genericClass.getTypeParameters())
		{
			if (variable.getName().equals(name))
			{
				return toClass(arguments.getOrDefault(variable, variable));
			}
		}
		return null;
	}

	private static Class<?> toClass(Type type)
	{
		if (type instanceof Class)
		{
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType)
		{
			return toClass(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType)
		{
			return java.lang.reflect.Array.newInstance(toClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		if (type instanceof TypeVariable)
		{
			return toClass(((TypeVariable<?>) type).getBounds()[0]);
		}
		return Object.class;
	}
}
