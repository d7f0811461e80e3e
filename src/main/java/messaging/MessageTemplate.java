package messaging;

/**
 * <h1>SAMessageTemplate</h1> A Meta object of a custom packet. Specifies the message name, and
 * the name and type of each param.
 * 
 */
public class MessageTemplate {
    /** Template Name */
    private String name;

    /** Param Specs */
    private String[] specs;

    /** Param Names, first part of each spec */
    private String[] names;

    /** Param Types, second part of each spec */
    private String[] types;

    /**
     * Create message template, a message meta data object with paramspecs.
     *
     * @param name Template name
     * @param specs an array of param spec describing each param. expected format [paramName]
     *        [paramType]
     */
    public MessageTemplate(String name, String... specs) {
        // Each spec is split on a single space: part 0 becomes the name and part 1 the type, and
        // any further parts are dropped. For example, "count int" gives name "count" and type
        // "int". A spec with no space throws ArrayIndexOutOfBoundsException.
        this.name = name;
        this.specs = specs;

        this.names = new String[specs.length];
        this.types = new String[specs.length];

        for (int i = 0; i < specs.length; i++) {
            names[i] = specs[i].split(" ")[0];
            types[i] = specs[i].split(" ")[1];
        }
    }

    /**
     * Get Template name
     * 
     * @return Template name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Get Param type
     *
     * @param index index of the param
     * @return Param type
     */
    public String getParamType(int index) {
        return types[index];
    }

    /**
     * Get Param specs
     *
     * @return Param specs
     */
    public String[] getSpecs() {
        // Returns the array held by this template. Its length is the param count that prepareJSON
        // checks.
        return this.specs;
    }

    /**
     * Get Param name
     *
     * @param index index of the param
     * @return Param name
     */
    public String getParamName(int index) {
        return names[index];
    }
}
